package app.user;

import android.text.TextUtils;

import app.ai.state.TaskExecutor;
import app.util.AiApiClient;

/**
 * Turns feature codes into click-event names and reports them on TaskExecutor, so the caller never
 * waits for reportClickEvent.
 */
public final class FeatureNotifier {
    public static FeatureNotifier instance;

    /**
     * Creation happens under the class lock, so concurrent first calls end up sharing one
     * instance.
     */
    public static FeatureNotifier getInstance() {
        synchronized (FeatureNotifier.class) {
            if (instance == null) {
                instance = new FeatureNotifier();
            }
        }
        return instance;
    }

    /**
     * Reports "<feature>-编辑照片页". Negative codes are dropped before any lookup.
     */
    public static void showEditingNotice(int i) {
        if (i < 0) {
            return;
        }
        // The suffix is never empty, so the result is never empty either. An unmapped code such as
        // 12 gives "", so the event is just "-编辑照片页".
        final String concat = getFeatureName(i).concat("-编辑照片页");
        if (TextUtils.isEmpty(concat)) {
            return;
        }
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                AiApiClient.getInstance().reportClickEvent(concat);
            }
        });
    }

    /**
     * Reports "<feature>-制作成功" under the same rules as the editing notice: negative codes are
     * dropped and unmapped codes report only the suffix.
     */
    public static void showSuccessNotice(int i) {
        if (i < 0) {
            return;
        }
        final String concat = getFeatureName(i).concat("-制作成功");
        if (TextUtils.isEmpty(concat)) {
            return;
        }
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                AiApiClient.getInstance().reportClickEvent(concat);
            }
        });
    }

    /**
     * Maps a feature code to its event label. Codes 6 and 33 share a label, as do 7 and 56. Every
     * unlisted code, including 0, gives "". Some labels differ from the titles in
     * FeatureUtils.getFeatureTitle (9 gives "证件照" here and "证件照制作" there), so event names must
     * come from this table.
     */
    public static String getFeatureName(int i) {
        String str;
        switch (i) {
            case 1:
                str = "照片修复";
                break;
            case 2:
                str = "照片上色";
                break;
            case 3:
                str = "无损放大";
                break;
            case 4:
                str = "照片风格化";
                break;
            case 5:
                str = "动态照片";
                break;
            case 6:
            case 33:
                str = "卡通头像";
                break;
            case 7:
            case 56:
                str = "变老变年轻";
                break;
            case 8:
                str = "异性的自己";
                break;
            case 9:
                str = "证件照";
                break;
            case 10:
                str = "铅笔画";
                break;
            case 11:
                str = "视频截图修复";
                break;
            case 13:
                str = "抠图换背景";
                break;
            case 14:
                str = "颜值评估";
                break;
            case 17:
                str = "人像素描";
                break;
            case 18:
                str = "黄金比例脸";
                break;
            case 20:
                str = "头像制作";
                break;
            case 22:
                str = "消除笔";
                break;
            case 23:
                str = "私密相册";
                break;
            case 24:
                str = "AI漫画";
                break;
            case 26:
                str = "涂鸦";
                break;
            case 27:
                str = "AI绘画";
                break;
            case 28:
                str = "换发型";
                break;
            case 29:
                str = "婚纱照";
                break;
            case 30:
                str = "首页精品应用";
                break;
            case 31:
                str = "艺术字";
                break;
            case 32:
                str = "照片唱歌";
                break;
            case 34:
                str = "宠物变身";
                break;
            case 38:
                str = "照片变卡通";
                break;
            case 39:
                str = "时光聊天室";
                break;
            case 40:
                str = "AI视频";
                break;
            case 41:
                str = "照片动态修复";
                break;
            case 43:
                str = "每日海报";
                break;
            case 45:
                str = "每日祝福";
                break;
            case 46:
                str = "时光绘影";
                break;
            case 47:
                str = "AI趣特效";
                break;
            case 48:
                str = "AI改图";
                break;
            case 49:
                str = "AI换装";
                break;
            case 51:
                str = "AI动态修复";
                break;
            case 52:
                str = "AI换发型";
                break;
            case 53:
                str = "AI消除";
                break;
            case 54:
                str = "AI换背景";
                break;
            case 55:
                str = "高清修复";
                break;
            case 58:
                str = "高清修复Pro";
                break;
            case 59:
                str = "每日脑锻炼";
                break;
            case 60:
                str = "趣味测测";
                break;
            case 62:
                str = "全家福制作";
                break;
            case 63:
                str = "表情包制作";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }
}

/*
 * Maps numeric feature codes to feature names and reports labelled click events for them. The two
 * notice methods build a label from getFeatureName plus a fixed suffix. They then hand a Runnable
 * to TaskExecutor, so AiApiClient.reportClickEvent runs when the executor runs it, not inside the
 * call. A lazily created shared instance is also available, though every other method is static.
 */
package app.user;

import android.text.TextUtils;

import app.ai.state.TaskExecutor;
import app.util.AiApiClient;

public final class FeatureNotifier {
    public static FeatureNotifier instance;

    public static FeatureNotifier getInstance() {
        // Creation is guarded by the class lock, so concurrent first calls build a single
        // instance.
        synchronized (FeatureNotifier.class) {
            if (instance == null) {
                instance = new FeatureNotifier();
            }
        }
        return instance;
    }

    public static void showEditingNotice(int i) {
        // Negative codes report nothing. Code 0 and any other unmapped code still report, because
        // the suffix keeps the label non-empty: code 12 gives just "-编辑照片页".
        if (i < 0) {
            return;
        }
        // For example, code 2 yields "照片上色-编辑照片页".
        final String concat = getFeatureName(i).concat("-编辑照片页");
        if (TextUtils.isEmpty(concat)) {
            return;
        }
        // The final local is captured by the anonymous Runnable, which reports it when
        // TaskExecutor runs it.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                AiApiClient.getInstance().reportClickEvent(concat);
            }
        });
    }

    public static void showSuccessNotice(int i) {
        if (i < 0) {
            return;
        }
        // This follows the same flow as showEditingNotice with the "-制作成功" suffix, so code 9
        // reports "证件照-制作成功".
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
     * Returns the name used in reported labels. Codes 6 and 33 share one name, as do 7 and 56.
     * Unmapped codes such as 0, 12 and 15 return an empty string, not null.
     */
    public static String getFeatureName(int code) {
        String name;
        switch (code) {
            case 1:
                name = "照片修复";
                break;
            case 2:
                name = "照片上色";
                break;
            case 3:
                name = "无损放大";
                break;
            case 4:
                name = "照片风格化";
                break;
            case 5:
                name = "动态照片";
                break;
            case 6:
            case 33:
                name = "卡通头像";
                break;
            case 7:
            case 56:
                name = "变老变年轻";
                break;
            case 8:
                name = "异性的自己";
                break;
            case 9:
                name = "证件照";
                break;
            case 10:
                name = "铅笔画";
                break;
            case 11:
                name = "视频截图修复";
                break;
            case 13:
                name = "抠图换背景";
                break;
            case 14:
                name = "颜值评估";
                break;
            case 17:
                name = "人像素描";
                break;
            case 18:
                name = "黄金比例脸";
                break;
            case 20:
                name = "头像制作";
                break;
            case 22:
                name = "消除笔";
                break;
            case 23:
                name = "私密相册";
                break;
            case 24:
                name = "AI漫画";
                break;
            case 26:
                name = "涂鸦";
                break;
            case 27:
                name = "AI绘画";
                break;
            case 28:
                name = "换发型";
                break;
            case 29:
                name = "婚纱照";
                break;
            case 30:
                name = "首页精品应用";
                break;
            case 31:
                name = "艺术字";
                break;
            case 32:
                name = "照片唱歌";
                break;
            case 34:
                name = "宠物变身";
                break;
            case 38:
                name = "照片变卡通";
                break;
            case 39:
                name = "时光聊天室";
                break;
            case 40:
                name = "AI视频";
                break;
            case 41:
                name = "照片动态修复";
                break;
            case 43:
                name = "每日海报";
                break;
            case 45:
                name = "每日祝福";
                break;
            case 46:
                name = "时光绘影";
                break;
            case 47:
                name = "AI趣特效";
                break;
            case 48:
                name = "AI改图";
                break;
            case 49:
                name = "AI换装";
                break;
            case 51:
                name = "AI动态修复";
                break;
            case 52:
                name = "AI换发型";
                break;
            case 53:
                name = "AI消除";
                break;
            case 54:
                name = "AI换背景";
                break;
            case 55:
                name = "高清修复";
                break;
            case 58:
                name = "高清修复Pro";
                break;
            case 59:
                name = "每日脑锻炼";
                break;
            case 60:
                name = "趣味测测";
                break;
            case 62:
                name = "全家福制作";
                break;
            case 63:
                name = "表情包制作";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }
}

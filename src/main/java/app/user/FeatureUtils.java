/*
 * Static helpers for gating decisions and dialogs. One builds a terms dialog with a coloured,
 * clickable link, and another shows the bind-phone dialog. Others decide from the channel name,
 * stored preferences, user state and the AppState.holiday configuration whether to require phone
 * binding or how to watermark. A last one maps feature codes to display titles. getWatermarkMode
 * uses the two shared date formatters to match today's date and to build today's start and end
 * times.
 */
package app.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.xiaomi.push.service.PhoneLoginStarter;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.dialog.BindPhoneDialog2;
import app.dialog.DefaultConfirmDialog;
import app.util.AppUtils;
import app.util.HomeDataProvider;
import app.util.SharedPrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FeatureUtils {
    /**
     * getWatermarkMode formats today with dateFormat and parses the date joined with a time
     * through dateTimeFormat, so both patterns must agree on the date part.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Shows the bind-phone dialog without its cancel view. Only closing it does anything: the
     * dialog is dismissed and PhoneLoginStarter.startPhoneLogin is called with 1002. "Later" and "bind" do nothing here, and
     * any failure while showing is swallowed.
     */
    public static void showPermissionDialog(final Activity activity) {
        final BindPhoneDialog2 bindPhoneDialog2 = new BindPhoneDialog2(activity, -1);
        bindPhoneDialog2.listener = new BindPhoneDialog2.BindPhoneCallback() {
            @Override
            public final void onClose() {
                Dialog dialog = bindPhoneDialog2.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                PhoneLoginStarter.startPhoneLogin(1002, activity, activity);
            }

            @Override
            public final void onLater() {
            }

            @Override
            public final void onBind() {
            }
        };
        Dialog dialog = bindPhoneDialog2.dialog;
        if (dialog != null) {
            try {
                bindPhoneDialog2.cancelView.setVisibility(View.GONE);
                dialog.show();
                bindPhoneDialog2.handler.postDelayed(bindPhoneDialog2.showRunnable, -1 * 1000);
            } catch (Exception unused) {
            }
        }
    }

    public static void showAiTermsDialog(final Context context, ConfirmCallback confirmCallback) {
        // The title is empty; the body is supplied below as styled text through showRichContent.
        DefaultConfirmDialog defaultConfirmDialog = new DefaultConfirmDialog(context, "", "我同意", "取消", confirmCallback);
        String string = context.getString(R.string.ai_hint_privacy_msg1);
        // msg1 is substituted into the msg format string, so the link text sits inside the full
        // message.
        String string2 = context.getString(R.string.ai_hint_privacy_msg, string);
        // lastIndexOf locates the inserted text and takes the final occurrence if the surrounding
        // message repeats it. Both spans below rely on that text being found.
        int indexOf = string2.lastIndexOf(string);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string2);
        // The colour must match the one set in updateDrawState.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(-9022381), indexOf, string.length() + indexOf, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping opens SimpleWebviewActivity with a fixed title and terms page address passed as
        // extras.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public final void onClick(View view) {
                Intent intent = new Intent(context, SimpleWebviewActivity.class);
                intent.putExtra("EXTRA_TITLE", "AI生成式人工智能服务使用条款");
                intent.putExtra("EXTRA_URL", "http://app.example/ai_usage_terms.html");
                context.startActivity(intent);
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public final void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(-9022381);
            }
        };
        // The clickable part leaves out the surrounding 《 》 brackets
        int start = string.startsWith("《") ? indexOf + 1 : indexOf;
        // Example: msg1 "《条款》" at index 10 has length 4, so the colour covers 10 to 14 while the
        // clickable span covers 11 to 13.
        int end = string.length() + indexOf;
        spannableStringBuilder.setSpan(clickableSpan, start, string.endsWith("》") ? end - 1 : end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        defaultConfirmDialog.showRichContent(spannableStringBuilder);
    }

    /**
     * Returns false on every channel except one. On that channel it returns the boolean stored
     * under key, read with Boolean.TRUE as the default.
     */
    public static boolean isOppoEnabled(String key) {
        if (!AppUtils.getChannelName().equalsIgnoreCase("oppo")) {
            return false;
        }
        return ((Boolean) SharedPrefsHelper.getValue(Boolean.TRUE, key)).booleanValue();
    }

    /**
     * On one channel, binding is required whenever the user has no valid phone. On every other
     * channel it is required only for a VIP with no valid phone whose BIND_PHONE flag, read with
     * default false, is not set. A VIP without a phone and no stored flag gets true; a non-VIP
     * always gets false.
     */
    public static boolean shouldRequireBind() {
        if (AppUtils.getChannelName().equalsIgnoreCase("huawei")) {
            if (UserHelper.hasValidPhone()) {
                return false;
            }
        } else if (!UserHelper.isVip() || UserHelper.hasValidPhone() || ((Boolean) SharedPrefsHelper.getValue(Boolean.FALSE, "BIND_PHONE")).booleanValue()) {
            return false;
        }
        return true;
    }

    // 1: no watermark, 2: add watermark, 3: no watermark but show a hint dialog
    public static int getWatermarkMode() {
        // Checks run in a fixed order and the first match wins. A missing configuration gives 2
        // before any account check, and an account in both the no-watermark list and the test list
        // gets 1.
        String channelName = AppUtils.getChannelName();
        if (AppState.holiday == null) {
            Log.i("", "为null时需要加");
            return 2;
        } else if (AppState.holiday.getFlag() == 1) {
            Log.i("", "flag打开水印框时时需要加");
            return 2;
        } else if (AppState.holiday.getNoWatermarkAccount().contains(UserHelper.getCurrentUser().getId())) {
            Log.i("", "特殊账号不需要加");
            return 1;
        } else if (AppState.holiday.getTestAccount().contains(UserHelper.getCurrentUser().getId())) {
            Log.i("", "测试账号需要加");
            return 2;
        } else if (!TextUtils.isEmpty(AppState.holiday.getOldAccountId()) && HomeDataProvider.isInteger(AppState.holiday.getOldAccountId()) && Integer.parseInt(UserHelper.getCurrentUser().getId()) < Integer.parseInt(AppState.holiday.getOldAccountId())) {
            Log.i("", "老用户不用加,但需要弹窗提示");
            return 3;
        } else if (channelName.equalsIgnoreCase("toutiao")) {
            Log.i("", "头条用户");
            return 3;
        } else {
            Date date = new Date();
            String format = dateFormat.format(date);
            // Today's date, formatted as yyyy-MM-dd, is looked up in the configured holiday dates.
            if (AppState.holiday.getHolidayDate().contains(format)) {
                Log.i("", "节假日不用加,但需要弹窗提示");
                return 3;
            }
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // Start and end times are appended to today's date with ":00" seconds, so they are
                // expected as HH:mm; "09:00" becomes today at 09:00:00.
                Date parse = dateTimeFormat.parse(format + " " + AppState.holiday.getStartTime() + ":00");
                Date parse2 = dateTimeFormat.parse(format + " " + AppState.holiday.getEndTime() + ":00");
                // Only a moment strictly between start and end gives 2. With 09:00 to 18:00, noon
                // gives 2, while 20:00 or exactly 09:00 gives 3. A window whose end is not after
                // its start never gives 2.
                if (parse == null || parse2 == null || parse.getTime() >= currentTimeMillis || parse2.getTime() <= currentTimeMillis) {
                    Log.i("", "其余时间段不用加,但需要弹窗提示");
                    return 3;
                }
                Log.i("", "固定时间段需要加");
                return 2;
            } catch (ParseException unused) {
                Log.i("", "异常需要加");
                return 2;
            }
        }
    }

    /**
     * Returns display titles, which differ from getFeatureName for several codes. Some titles
     * carry an "AI" prefix except on one channel, which is matched case-sensitively here. Codes 41
     * and 56, which getFeatureName maps, return an empty string, while 37 and 44 have titles only
     * here.
     */
    public static String getFeatureTitle(int i) {
        String channelName = AppUtils.getChannelName();
        switch (i) {
            case 1:
                return "照片修复";
            case 2:
                return "照片上色";
            case 3:
                return "无损放大";
            case 4:
                return "照片风格化";
            case 5:
                return "动态照片";
            case 6:
            case 33:
                return "卡通头像";
            case 7:
                return "变老变年轻";
            case 8:
                return "异性的自己";
            case 9:
                return "证件照制作";
            case 10:
                // Code 10 gives "铅笔画" on that channel and "AI铅笔画" elsewhere.
                if (channelName.equals("toutiao")) {
                    return "铅笔画";
                }
                return "AI铅笔画";
            case 11:
                return "视频截屏修复";
            case 13:
                return "抠图换背景";
            case 14:
                return "颜值评估";
            case 17:
                return "人像素描";
            case 18:
                return "黄金比例脸";
            case 20:
                return "头像制作";
            case 22:
                return "消除笔";
            case 23:
                return "私密相册";
            case 24:
                if (channelName.equals("toutiao")) {
                    return "漫画";
                }
                return "AI漫画";
            case 26:
                return "涂鸦生图";
            case 27:
                if (channelName.equals("toutiao")) {
                    return "绘画";
                }
                return "AI绘画";
            case 28:
                return "换发型";
            case 29:
                if (channelName.equals("toutiao")) {
                    return "婚纱照";
                }
                return "AI婚纱照";
            case 30:
                return "应用推荐";
            case 31:
                if (channelName.equals("toutiao")) {
                    return "艺术字";
                }
                return "AI艺术字";
            case 32:
                return "照片会唱歌";
            case 34:
                return "宠物变身";
            case 37:
                return "AI写真";
            case 38:
                return "照片变卡通";
            case 39:
                return "时光聊天室";
            case 40:
                return "AI视频";
            case 43:
                return "每日海报";
            case 44:
                return "时光剧场";
            case 45:
                return "每日祝福";
            case 46:
                return "时光绘影";
            case 47:
                return "AI趣特效";
            case 48:
                return "AI改图";
            case 49:
                return "AI换装";
            case 60:
                return "趣味测测";
            case 62:
                return "全家福制作";
            case 63:
                return "表情包制作";
            default:
                return "";
        }
    }
}

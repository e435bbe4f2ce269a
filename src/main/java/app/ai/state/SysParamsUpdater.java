/*
 * Brings the parameter set up to date by asking the sys-params service for changes since the saved
 * TIME_SYSPARMS time. It keeps the returned name/value pairs, or takes RemoteParams.loadParams()
 * when the server reports no change, and publishes that map as AppState.instance.configMap. A
 * non-empty map is then copied into typed fields of AppState, VipText and AiApiClient. Channel
 * lists are split on commas and compared with AppUtils.getChannelName(), integers are checked by
 * HomeDataProvider.isInteger, and JSON is decoded by Gson with this package's type tokens. An
 * empty map instead resubmits a new SysParamsUpdater with the same host, so retries share
 * host.attemptCount and stop once it exceeds 3.
 */
package app.ai.state;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.DialogHintBean;
import com.obvetro.retouch.model.DrawnStyleCfgInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.user.UserHelper;

import app.util.AiApiClient;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.SharedPrefsHelper;

/**
 * 从服务器更新应用参数变量
 */
public final class SysParamsUpdater implements Runnable {

    /**
     * Shared across retries: attemptCount limits how often run resubmits itself, and activity is
     * the context used for Glide preloading.
     */
    public final StartupHelper host;

    @Override
    public final void run() {
        // Counted before anything else, so every run, failed or not, moves toward the retry limit
        // checked at the end of run.
        host.attemptCount++;
        AiApiClient apiClient = AiApiClient.getInstance();
        // Starts empty, so an exception before the first put publishes an empty map and triggers a
        // retry; an exception mid-loop keeps the entries already read.
        HashMap<String, String> configMap = new HashMap<>();
        try {
            // Holds the value saved at the end of the last successful request, and is sent as the
            // time query parameter.
            long lastUpdateTime = (Long) SharedPrefsHelper.getValue(0L, "TIME_SYSPARMS");
            String url = "https://sysparams.example/api/sys-params/clientsByApplicationAndTime?application=RESTORE&time="
                    + lastUpdateTime;
            // Logged-in users add their id and label; without a user the URL carries only
            // application and time.
            if (UserHelper.getCurrentUser() != null) {
                url = url + "&userId=" + UserHelper.getCurrentUser().getId()
                        + "&label=" + UserHelper.getCurrentUser().getLabel();
            }
            GuideLog.log("【http】 更新系统参数 url = " + url);
            String response = apiClient.httpGet(url);
            // A body that is not a JSON object throws JSONException into the catch, so no
            // timestamp is saved.
            JSONObject result = new JSONObject(response);
            // A resultCode of "-1" becomes a TaskException carrying the server's reason, which the
            // catch logs; the timestamp is then not saved, so the next run asks from the same
            // time.
            if ("-1".equals(result.optString("resultCode"))) {
                throw new TaskException(result.optString("reason"));
            }
            // optBoolean yields false for a missing field, so a response without needUpdate takes
            // the RemoteParams branch.
            boolean needUpdate = result.optBoolean("needUpdate");
            if (needUpdate) {
                JSONArray params = result.optJSONArray("obj");
                // With needUpdate true but no obj array, configMap stays empty while the new
                // timestamp is still saved.
                if (params != null) {
                    for (int i = 0; i < params.length(); i++) {
                        JSONObject param = params.optJSONObject(i);
                        String name = param.optString("paramName");
                        // optString gives "" when the field is missing, so such a parameter is
                        // stored as an empty string.
                        String value = param.optString("paramValue");
                        // PHOTO_URL is applied to AiApiClient as soon as it is read, and again
                        // from the published map further down.
                        if (name.equals("PHOTO_URL")) {
                            apiClient.resetServerUrls(value);
                        }
                        if (name.equals("PRAISE_INTERVAL")) {
                            // only parsed; a malformed number aborts the update
                            Long.valueOf(value);
                        }
                        // RECHARGE_REMINDER and SHOW_CUSTOMER_SERVICE reach AppState while the
                        // loop runs, so they keep their new values even if a later parameter
                        // aborts the loop.
                        if (name.equals("RECHARGE_REMINDER")) {
                            AppState.instance.rechargeReminder = value;
                        }
                        if (name.equals("SHOW_CUSTOMER_SERVICE")) {
                            AppState.instance.showCustomerService = value;
                        }
                        // As with PRAISE_INTERVAL, the value is only parsed; a non-numeric value
                        // throws NumberFormatException into the catch before the timestamp is
                        // saved.
                        if (name.equals("PAY_DIALOG_TIME_DOWN")) {
                            Long.valueOf(value).longValue();
                        }
                        // Every parameter, whether handled above or not, goes into the map; a
                        // repeated paramName keeps the last value.
                        configMap.put(name, value);
                    }
                    // Written only after the whole array was read without an exception; the raw
                    // obj text goes to .SYS, not the map.
                    FileUtils.saveText(result.optString("obj"), ".SYS");
                }
            } else {
                // When the server reports no change, the map comes from RemoteParams instead of
                // the response.
                configMap = RemoteParams.loadParams();
            }
            // The server's timestamp is stored only after every parameter was read, so the next
            // request asks only for changes after this response.
            SharedPrefsHelper.putValue(result.optLong("latestUpdateTime"), "TIME_SYSPARMS");
        } catch (Exception e) {
            // Failures are logged and swallowed, and execution continues to publish configMap with
            // whatever it holds at that point.
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("更新参数失败："));
        }
        // Replaces any earlier map, even with an empty one; SysParamsLoader reads
        // IMG_DRAWN_STYLE_CFG from this field.
        AppState.instance.configMap = configMap;
        if (!configMap.isEmpty()) {
            String str;
            str = configMap.get("PHOTO_URL");
            // Passes null when PHOTO_URL is absent from the map.
            AiApiClient.getInstance().resetServerUrls(str);
            // 应用市场渠道Id
            String channelName = AppUtils.getChannelName();
            str = configMap.get("TEXT_TO_PICTURE_STRENGTH");
            // A missing or non-numeric TEXT_TO_PICTURE_STRENGTH keeps the earlier discountRate.
            if (str != null) {
                try {
                    VipText.DiscountConfig.discountRate = Double.parseDouble(str);
                } catch (NumberFormatException e) {
                }
            }
            // freeAccessChannel is either "all" or a comma list; e.g. "a,b" with channel b sets
            // isLoginRequired. A missing key becomes "", which splits to [""] and matches no
            // non-empty channel. Nothing here resets the flag to false.
            str = configMap.get("freeAccessChannel");
            if (str == null) str = "";
            if (str.equals("all")) {
                AppState.instance.isLoginRequired = true;
            } else {
                String[] channelNames = str.split(",");
                for (String cn : channelNames) {
                    if (cn.equals(channelName)) {
                        AppState.instance.isLoginRequired = true;
                    }
                }
            }
            str = configMap.get("bind_phone_show_time");
            // This guard recurs for many keys below: only a non-empty value accepted by
            // HomeDataProvider.isInteger is parsed, and anything else leaves the field's previous
            // value in place.
            if (!TextUtils.isEmpty(str) && HomeDataProvider.isInteger(str)) {
                AppState.instance.adVisibilityMode = Integer.parseInt(str);
            }
            // Cleared before the key lookup, so a package with no order value ends with an empty
            // list rather than a stale one.
            AppState.instance.cachedPics.clear();
            String value = null;
            // The key depends on the running package name; any package not listed falls back to
            // ADR_SELL_PACKAGE_ORDER_SPARE.
            if (RetouchApp.instance.getPackageName().equals("com.obvetro.retouch")) {
                value = configMap.get("ADR_SELL_PACKAGE_ORDER");
            } else if (RetouchApp.instance.getPackageName().equals("com.obvetro.retouchspare")) {
                value = configMap.get("ADR_SELL_PACKAGE_ORDER_SPARE_ONE");
            } else if (RetouchApp.instance.getPackageName().equals("com.obvetro.retouchspare3")) {
                value = configMap.get("ADR_SELL_PACKAGE_ORDER_SPARE_THREE");
            } else if (RetouchApp.instance.getPackageName().equals("com.obvetro.retouchspare3")) {
                value = configMap.get("ADR_SELL_PACKAGE_ORDER_SPARE_THREE");
            } else if (RetouchApp.instance.getPackageName().equals("com.obvetro.retouchspare4")) {
                value = configMap.get("ADR_SELL_PACKAGE_ORDER_SPARE_FOUR");
            } else if (RetouchApp.instance.getPackageName().equals("com.obvetro.retouchspare6")) {
                value = configMap.get("ADR_SELL_PACKAGE_ORDER_SPARE_SIX");
            } else if (RetouchApp.instance.getPackageName().equals("com.obvetro.retouchspare7")) {
                value = configMap.get("ADR_SELL_PACKAGE_ORDER_SPARE_SEVEN");
            } else {
                value = configMap.get("ADR_SELL_PACKAGE_ORDER_SPARE");
            }

            if (!TextUtils.isEmpty(value)) {
                // E.g. "3,1,2" appends "3", "1", "2" in that order; an empty middle piece, as in
                // "1,,2", is appended as "".
                String[] orders = value.split(",");
                for (int i = 0; i < orders.length; i++) {
                    AppState.instance.cachedPics.add(orders[i]);
                }
            }
            // Only an exact "0" enables ads; a missing key or any other value disables them.
            if ("0".equals(configMap.get("showCountdown"))) {
                AppState.instance.adsEnabled = true;
            } else {
                AppState.instance.adsEnabled = false;
            }
            // The main package, as reported by AppUtils.getPackageName, reads the _retouch variant
            // of the key, and every other package reads the plain key.
            if (AppUtils.getPackageName().equals("com.obvetro.retouch")) {
                str = configMap.get("displayRenewPop_retouch");
            } else {
                str = configMap.get("displayRenewPop");
            }
            if (str == null) str = "";
            if (!str.equals("all")) {
                String[] channelNames = str.split(",");
                for (String cn : channelNames) {
                    if (cn.equals(channelName)) {
                        // a matching channel sets no flag here
                    }
                }
            }
            str = configMap.get("SelectAgreement");
            if (str == null) str = "";
            if (!str.equals("all")) {
                String[] channelNames = str.split(",");
                for (String cn : channelNames) {
                    if (cn.equals(channelName)) {
                        // a matching channel sets no flag here
                    }
                }
            }
            str = configMap.get("TRIAL_PRICE");
            if (AppUtils.getPackageName().equals("com.obvetro.retouch")) {
                str = configMap.get("displayRenewPop2_retouch");
            } else {
                str = configMap.get("displayRenewPop2");
            }
            if (str == null) str = "";
            // renewTipPending is cleared when the displayRenewPop2 value is "all" or lists this
            // channel; this method never sets it to true.
            if (str.equals("all")) {
                AppState.instance.renewTipPending = false;
            } else {
                String[] channelNames = str.split(",");
                for (String cn : channelNames) {
                    if (cn.equals(channelName)) {
                        AppState.instance.renewTipPending = false;
                    }
                }
            }
            // 更新续费弹窗文案
            str = configMap.get("renew_agreement_tip");
            // The texts are separated by an em dash. For example, "a—b—c—d—e—f—g" splits into
            // seven parts, and the first six fill the VipText fields in order. Fewer than seven
            // parts changes none of them.
            if (str != null) {
                ArrayList<String> tips = new ArrayList<>();
                String[] info = str.split("—");
                for (int i = 0; i < info.length; i++){
                    tips.add(info[i]);
                }
                if (tips.size() > 6) {
                    VipText.specialPriceHint = tips.get(0);
                    VipText.renewReminderTitle = tips.get(1);
                    VipText.trialExpireNotice = tips.get(2);
                    VipText.specialPriceFormat = tips.get(3);
                    VipText.trialStartFormat = tips.get(4);
                    VipText.renewDescription = tips.get(5);
                    String string = tips.get(6);
                }
            }
            str = configMap.get("REPAIR_AGE_INTERFACE");
            // planType takes the "retouch" string from the REPAIR_AGE_INTERFACE JSON; a missing
            // key, malformed JSON, or JSON without retouch all give "0".
            try {
                if (str != null) {
                    JSONObject json = new JSONObject(str);
                    VipText.planType = json.getString("retouch");
                } else {
                    VipText.planType = "0";
                }
            } catch (JSONException e) {
                VipText.planType = "0";
            }
            str = configMap.get("hidePraiseAd");
            if (str == null) str = "";
            if (!str.equals("all")) {
                String[] channelNames = str.split(",");
                for (String cn : channelNames) {
                    if (cn.equals(channelName)) {
                        // a matching channel sets no flag here
                    }
                }
            }
            str = configMap.get("showOnTrial");
            if (str == null) str = "";
            if (!str.equals("all")) {
                String[] channelNames = str.split(",");
                for (String cn : channelNames) {
                    if (cn.equals(channelName)) {
                        // a matching channel sets no flag here
                    }
                }
            }
            // 风格化
            String value19 = configMap.get("IMG_DRAWN_STYLE_CFG");
            // A missing IMG_DRAWN_STYLE_CFG keeps whatever drawnStyleConfig SysParamsLoader or an
            // earlier run set.
            if (value19 != null) {
                AppState.instance.drawnStyleConfig =
                        new Gson().fromJson(value19, DrawnStyleCfgInfo.class);
            }
            // From here on, values come from RemoteParams.loadParams() on each read, not from
            // the configMap built above.
            String photoStr = RemoteParams.loadParams().get("vip_privilege_imgs");
            if (photoStr == null) photoStr = RemoteParams.loadParams().get("vip_privilege_imgs");
            if (photoStr == null) photoStr = "";
            // Each comma-separated URL is preloaded into Glide's cache with host.activity as the
            // context.
            String[] arr = photoStr.split(",");
            for (String imageUrl : arr) {
                Glide.with(host.activity).load(imageUrl).preload();
            }
            String addTxt2picDiamonds = RemoteParams.loadParams().get("add_txt2pic_diamonds");
            if (!TextUtils.isEmpty(addTxt2picDiamonds) && HomeDataProvider.isInteger(addTxt2picDiamonds)) {
                AppState.instance.extraImageCost = Integer.parseInt(addTxt2picDiamonds);
            }
            String makeDialogHint = RemoteParams.loadParams().get("make_dialog_hint");
            if (!TextUtils.isEmpty(makeDialogHint)) {
                AppState.instance.dialogHint = new DialogHintBean(makeDialogHint);
            }
            // 支付方式
            String payDisplayMode = RemoteParams.loadParams().get("pay_way");
            // pay_way is a JSON object such as {"loading":1,"default":2}; optInt gives 0 for a
            // missing field, and malformed JSON sets both pay types to 0.
            if (!TextUtils.isEmpty(payDisplayMode)) {
                JSONObject json = null;
                try {
                    json = new JSONObject(payDisplayMode);
                    AppState.instance.startupPayType = json.optInt("loading");
                    AppState.instance.defaultPayType = json.optInt("default");
                } catch (JSONException e) {
                    AppState.instance.startupPayType = 0;
                    AppState.instance.defaultPayType = 0;
                }
            }
            String freeMakeCount = RemoteParams.loadParams().get("free_make_count");
            if (!TextUtils.isEmpty(freeMakeCount) && HomeDataProvider.isInteger(freeMakeCount)) {
                AppState.instance.freeMakeLimit = Integer.parseInt(freeMakeCount);
            }
            // 默认支付方式
            String payDefaultSelect = RemoteParams.loadParams().get("pay_default_select");
            if (!TextUtils.isEmpty(payDefaultSelect) && HomeDataProvider.isInteger(payDefaultSelect)) {
                AppState.instance.payDefaultSelect = Integer.parseInt(payDefaultSelect);
            }
            // 历史记录提示
            String hintText = RemoteParams.loadParams().get("restore_history_hint_text");
            if (!TextUtils.isEmpty(hintText)) {
                // An empty or missing value keeps the previous slogan.
                AppState.instance.slogan = hintText;
            }
            String channel = RemoteParams.loadParams().get("reg_sub_channel_vip_close");
            if (!TextUtils.isEmpty(channel)) {
                Type type = new StringListToken().getType();
                // Expects a JSON string array such as ["a","b"], decoded through StringListToken
                // into a List<String>.
                AppState.instance.stringList = new Gson().fromJson(channel, type);
            }
            // 历史记录预览图片
            String prePath = RemoteParams.loadParams().get("restore_preview_path");
            if (!TextUtils.isEmpty(prePath)) {
                Type type = new PreviewListToken().getType();
                AppState.instance.previews = new Gson().fromJson(prePath, type);
            }
            // 历史记录内功能
            String lastFunction = RemoteParams.loadParams().get("history_function_list");
            if (!TextUtils.isEmpty(lastFunction)) {
                Type type = new IntegerListToken().getType();
                // Expects a JSON number array such as [1,4]; IntegerListToken makes Gson build
                // Integer elements rather than the Double it picks for an untyped parse.
                AppState.instance.integerList = new Gson().fromJson(lastFunction, type);
            }
            String maxSize = RemoteParams.loadParams().get("AI_MOTION_TIME_OUT");
            if (!TextUtils.isEmpty(maxSize) && HomeDataProvider.isInteger(maxSize)) {
                // The AI_MOTION_TIME_OUT value is what ends up in maxSize.
                AppState.instance.maxSize = Integer.parseInt(maxSize);
            }
            String home = RemoteParams.loadParams().get("restore_function_select_position");
            if (!TextUtils.isEmpty(home)) {
                Type type = new RestoreFunctionPositionToken().getType();
                // Decoded as a single RestoreFunctionSelectPosition object, not a list.
                AppState.instance.restoreSelectPosition = new Gson().fromJson(home, type);
            }
            String restorePage = RemoteParams.loadParams().get("restore_first_hint");
            if (!TextUtils.isEmpty(restorePage)) {
                AppState.instance.title = restorePage;
            }
            // 智能修复消耗钻石
            String point = RemoteParams.loadParams().get("portrait_restore_costPoint");
            // Each diamond cost here changes only when its value passes the integer guard;
            // otherwise the earlier cost stays.
            if (!TextUtils.isEmpty(point) && HomeDataProvider.isInteger(point)) {
                AppState.instance.portraitRestoreCost = Integer.parseInt(point);
            }
            String goodPoint = RemoteParams.loadParams().get("ai_magic_pro_restore_costPoint");
            if (!TextUtils.isEmpty(goodPoint) && HomeDataProvider.isInteger(goodPoint)) {
                AppState.instance.magicProCost = Integer.parseInt(goodPoint);
            }
            // 更换衣服消耗钻石
            String costPoint = RemoteParams.loadParams().get("CHANGE_CLOTHES_COST_DIAMONDS");
            if (!TextUtils.isEmpty(costPoint) && HomeDataProvider.isInteger(costPoint)) {
                AppState.instance.clothesCost = Integer.parseInt(costPoint);
            }
            String fonts = RemoteParams.loadParams().get("home_new_random_function");
            if (!TextUtils.isEmpty(fonts)) {
                Type type = new HomeFunctionListToken().getType();
                AppState.instance.homeFunctions = new Gson().fromJson(fonts, type);
            }
            // 图
            String string2 = RemoteParams.loadParams().get("all_pic_make_list");
            if (!TextUtils.isEmpty(string2)) {
                Type type = new AllPicListToken().getType();
                // all_pic_make_list and all_video_make_list share the AllPicBean element type but
                // land in different fields.
                AppState.instance.allPicTabs = new Gson().fromJson(string2, type);
            }
            // 动画
            string2 = RemoteParams.loadParams().get("all_video_make_list");
            if (!TextUtils.isEmpty(string2)) {
                Type type = new AllVideoPicListToken().getType();
                AppState.instance.allPicsAlt = new Gson().fromJson(string2, type);
            }
            String mode = RemoteParams.loadParams().get("scratch_switch");
            if (!TextUtils.isEmpty(mode) && HomeDataProvider.isInteger(mode)) {
                AppState.instance.scratchSwitch = Integer.parseInt(mode);
            }
            String mode2 = RemoteParams.loadParams().get("vip_bottom_hint_switch");
            if (!TextUtils.isEmpty(mode2) && HomeDataProvider.isInteger(mode2)) {
                AppState.instance.vipBottomHintSwitch = Integer.parseInt(mode2);
            }
            string2 = RemoteParams.loadParams().get("show_cloud_window");
            if (!TextUtils.isEmpty(string2) && HomeDataProvider.isInteger(string2)) {
                AppState.instance.showCloudWindow = Integer.parseInt(string2);
            }
            String holiday = RemoteParams.loadParams().get("holiday_data");
            if (!TextUtils.isEmpty(holiday)) {
                Type type = new HolidayToken().getType();
                AppState.instance.holiday = new Gson().fromJson(holiday, type);
            }
            String customizeId = RemoteParams.loadParams().get("update_pic_customize_id");
            if (!TextUtils.isEmpty(customizeId) && HomeDataProvider.isInteger(customizeId)) {
                // The update_pic_customize_id value is what ends up in countdown.
                AppState.instance.countdown = Integer.parseInt(customizeId);
            }
            String string = RemoteParams.loadParams().get("restore_color_ai_switch");
            if (!TextUtils.isEmpty(string) && HomeDataProvider.isInteger(string)) {
                Integer.parseInt(string);
            }
            string = RemoteParams.loadParams().get("repair_function_hint");
            if (!TextUtils.isEmpty(string)) {
                Type type = new RestoreHintListToken().getType();
                AppState.instance.restoreHints = new Gson().fromJson(string, type);
            }
            // 云存储扩容数据
            string = RemoteParams.loadParams().get("cloud_point_list");
            if (!TextUtils.isEmpty(string)) {
                Type type = new CloudExpandListToken().getType();
                AppState.instance.cloudExpandData = new Gson().fromJson(string, type);
            }
            string = RemoteParams.loadParams().get("hd_and_pro_switch");
            if (!TextUtils.isEmpty(string)) {
                try {
                    JSONObject json = new JSONObject(string);
                    // Example {"hd":1,"hd_pro":0}: optInt gives 0 for a missing field, while
                    // malformed JSON leaves both switches unchanged.
                    AppState.instance.hdSwitch = json.optInt("hd");
                    AppState.instance.hdProSwitch = json.optInt("hd_pro");
                } catch (JSONException e) {
                }
            }
            string = RemoteParams.loadParams().get("reward_diamonds");
            if (!TextUtils.isEmpty(string) && HomeDataProvider.isInteger(string)) {
                AppState.instance.rewardDiamonds = Integer.parseInt(string);
            }
            string = RemoteParams.loadParams().get("restore_subscript_hint");
            if (!TextUtils.isEmpty(string)) {
                Type type = new SubscriptToken().getType();
                AppState.instance.subscript = new Gson().fromJson(string, type);
            }
            // 全家福风格组合配置
            string = RemoteParams.loadParams().get("family_photo_make_configuration");
            // Both family settings are replaced only when their key is non-empty; otherwise the
            // earlier values stay.
            if (!TextUtils.isEmpty(string)) {
                Type type = new FamilyPhotoListToken().getType();
                AppState.instance.familyPhotos = new Gson().fromJson(string, type);
            }
            // 全家福人物风格配置
            string = RemoteParams.loadParams().get("family_model");
            if (!TextUtils.isEmpty(string)) {
                Type type = new FamilyModelToken().getType();
                AppState.instance.familyModel = new Gson().fromJson(string, type);
            }
        } else {
            // This branch is reached with an empty map: the request failed before any entry was
            // stored, the update had no obj, or RemoteParams gave no entries. Once the shared
            // counter passes 3, run gives up and configMap stays empty.
            if (host.attemptCount > 3) {
                return;
            }
            // The retry shares this host, so its own increment at the top of run continues the
            // same count.
            TaskExecutor.getInstance().submit(new SysParamsUpdater(host));
        }

    }

    public SysParamsUpdater(StartupHelper host) {
        this.host = host;
    }

}

/*
 * Keeps the push service's token in shared preferences under "PUSH_TOKEN". init asks
 * HeytapPushManager for a registration only when the stored value is empty. saveRegisterId goes
 * through saveToken, which logs the token and then overwrites the stored value.
 */
package pushtoken;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.util.SharedPrefsHelper;

/**
 * 厂商推送的 token（register id），保存在本地
 */
public final class PushTokenStore {

    /**
     * 还没有 token 时向推送服务重新获取
     */
    public static void init(Context context) {
        if (TextUtils.isEmpty((String) SharedPrefsHelper.getValue("", "PUSH_TOKEN"))) {
            HeytapPushManager.getRegister();
        }
    }

    public static void saveToken(String token) {
        GuideLog.log("推送 token = " + token);
        SharedPrefsHelper.putValue(token, "PUSH_TOKEN");
    }

    public static void saveRegisterId(String registerId) {
        saveToken(registerId);
    }
}

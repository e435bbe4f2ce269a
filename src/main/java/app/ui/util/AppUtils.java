/*
 * Static helpers, most of which forward to DeviceUtils, GuideLog, ToastHelper or ContextCompat and
 * use the application instance as the context. The hash and package lookups catch any exception,
 * print it and return an empty string.
 */
package app.ui.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.security.MessageDigest;

import app.ai.state.ToastHelper;
import app.util.DeviceUtils;

/**
 * Small helpers for views, colours, logging and app information; all static.
 */
public final class AppUtils {

    public static void logError(String msg) {
        GuideLog.e(msg);
    }

    public static void logInfo(String msg) {
        GuideLog.info(msg);
    }

    public static void showCustomToast(String msg) {
        ToastHelper.showToast(msg);
    }

    public static int dp2px(float dp) {
        return DeviceUtils.dpToPx(dp);
    }

    /**
     * The int is widened to float, so it rounds exactly like dp2px.
     */
    public static int dpToPx(int dp) {
        return DeviceUtils.dpToPx(dp);
    }

    /**
     * Uses real metrics, so the system bars count toward the width.
     */
    public static int getScreenWidth() {
        return DeviceUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DeviceUtils.getScreenHeight();
    }

    public static int getStatusBarHeight(Activity activity) {
        return DeviceUtils.getStatusBarHeight(activity);
    }

    public static boolean isHighDensity() {
        return DeviceUtils.isHighDensity();
    }

    /**
     * Same answer as isHighDensity; the density is read once and then cached.
     */
    public static boolean isHighDpi() {
        return DeviceUtils.isHighDensity();
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(RetouchApp.instance, resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(RetouchApp.instance, resId);
    }

    /**
     * The colour with its alpha multiplied by factor, e.g. 0xFF336699 and 0.5 give 0x7F336699.
     */
    public static int scaleColorAlpha(int color, float factor) {
        // Rounds before clamping, so any factor still gives a valid alpha: 0xCC (204) with factor
        // 2 gives 408, which is clamped to 255.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes; "" if it cannot be computed.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xFF turns a negative byte such as -1 into 255, printed "ff". Each of the 16
                // digest bytes gives two digits, so the result has 32 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A &lt;meta-data&gt; value of the application from the manifest, "" when absent.
     */
    public static String getMetaData(String key) {
        try {
            RetouchApp app = RetouchApp.instance;
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf covers metadata of any type, so an integer value 5 becomes "5".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppVersionName() {
        try {
            RetouchApp app = RetouchApp.instance;
            // Looks up this app's own package; any failure returns "", as getMetaData does.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUniqueId() {
        // DeviceUtils.getDeviceId2 returns the first id it finds and caches it in AppState.token.
        return DeviceUtils.getDeviceId2();
    }
}

/*
 * Static helpers around the running app package and simple text display. They read the channel
 * meta-data and version name through the PackageManager, build intents for the store page, an APK
 * install and another package's launcher, and format text for views. Most of them resolve the
 * package through RetouchApp.instance rather than a passed context.
 */
package app.util;

import app.cache.AppConstants;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.client.RetouchApp;

import java.io.File;

public final class AppUtils {
    /**
     * Reads the manifest meta-data entry under AppConstants.LOCK_B. If the entry is not a string,
     * Bundle.getInt supplies it, which yields "0" when the key is absent. Returns "" when the
     * package lookup throws or the value is empty.
     */
    public static String getChannelName() {
        String channelName = "";

        try {
            synchronized (AppConstants.LOCK_B) {
                ApplicationInfo applicationInfo = RetouchApp.instance.getPackageManager()
                        .getApplicationInfo(RetouchApp.instance.getPackageName(), PackageManager.GET_META_DATA);
                channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                if (channelName == null) {
                    channelName = String.valueOf(applicationInfo.metaData.getInt("UMENG_CHANNEL"));
                }
            }

            if (TextUtils.isEmpty(channelName)) {
                channelName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static String getPackageName() {
        String packageName = RetouchApp.instance.getPackageName();
        return packageName;
    }

    // Cuts the text to at most 22 width units, wide characters counting as two
    public static String truncateName(String text) {
        if (text.isEmpty()) {
            return text;
        }
        // width counts the units used so far. end is the last index that still fits; it starts at
        // 0, so any non-empty text keeps at least its first character.
        int width = 0;
        int end = 0;
        for (int index = 0; index < text.length(); ++index) {
            // Each character is matched alone against a code range counted as double width. For
            // example, twelve such characters reach 24 on the twelfth, so the first eleven are
            // returned, while 30 ASCII letters stop at the 23rd and return 22.
            if (text.substring(index, index + 1).matches("[\u0391-\uffe5]")) {
                width += 2;

                if (width > 22) {
                    break;
                }

                end = index;
            } else {
                ++width;
                if (width > 22) {
                    break;
                }

                end = index;
            }
        }

        // end + 1 turns the inclusive last index into substring's exclusive bound. text must be
        // non-null; empty text has already returned above.
        return text.substring(0, end + 1);
    }

    /**
     * Returns the manifest version name, or null when the package lookup throws.
     */
    public static String getVersionName() {
        PackageManager manager = RetouchApp.instance.getPackageManager();
        String version = "";

        try {
            PackageInfo info = manager.getPackageInfo(RetouchApp.instance.getPackageName(), 0);
            version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void openAppMarket(Context context) {
        // Tries the market: scheme first; only when no activity handles it is the http store page
        // opened instead.
        Uri uri = Uri.parse("market://details?id=com.example.app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store activity from the back stack once it is left, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.app"));
            context.startActivity(intent2);
        }
    }

    /**
     * Builds a VIEW intent typed as an APK for the file at path. NEW_TASK lets it be started from
     * outside an activity task.
     */
    public static Intent createInstallIntent(BaseActivity bActivity, String path) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // This lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest as the package name
            // plus ".fileProvider", and the file must lie under a path that provider exposes;
            // otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(bActivity, bActivity.getPackageName() + ".fileProvider", new File(path));
        } else {
            // Below API 24 a plain file URI is passed instead.
            uri = Uri.fromFile(new File(path));
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Copies the component of the target package's launch intent into a fresh MAIN/LAUNCHER
     * intent, so the app opens as if started from the launcher.
     */
    public static void openWeChat(Activity activity) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(launchIntent.getComponent());
        activity.startActivity(intent);
    }

    public static void setVersionText(TextView view, double version) {
        // Formats to one decimal in the default locale; for example, 3.0 becomes "3.0", and the
        // span then covers ".0" at 38 px. In a locale that writes a comma, indexOf returns -1 and
        // the text is set without a span.
        String text = String.format("%.1f", version);
        int index = text.indexOf(".");
        SpannableString ss = new SpannableString(text);
        if (index >= 0) {
            ss.setSpan(new AbsoluteSizeSpan(38), index, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        view.setText(ss);
    }
}

// Stand-in for ExoPlayer's Util: the user agent.
package media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DataSourceUtils {

    /** "<app name>/<version> (Linux;Android <release>)". */
    public static String getUserAgent(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // Unlike ExoPlayer's Util.getUserAgent, which takes the app name as an argument and
        // appends an ExoPlayerLib suffix, this stub reads the app label and adds no suffix.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()) + "/" + version
                + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}

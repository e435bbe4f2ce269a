/*
 * ConsultListener that checks whether a specific app package is installed, then either opens that
 * app through AppUtils or shows a warning dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import app.util.AppUtils;

public final class ConsultMenuCallback implements ConsultDialog.ConsultListener {
    public final Activity activity;

    public ConsultMenuCallback(MainActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onConsult() {
        // getPackageInfo throws NameNotFoundException when the package is absent, and that is the
        // only way the flag turns false.
        boolean installed = true;
        try {
            this.activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        if (!installed) {
            String string = this.activity.getString(R.string.warning_wx_app_not_installed);
            // The warning dialog is shown without keeping a reference, and the early return stops
            // the app from being opened.
            new WarningDialog2(this.activity, "", string, this.activity.getString(R.string.warning_i_know), false, "").show();
            return;
        }
        AppUtils.openWeChat(this.activity);
    }
}

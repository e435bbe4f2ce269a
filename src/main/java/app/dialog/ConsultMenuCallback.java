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

    /**
     * Checks that the package is installed before AppUtils.openWeChat. If it is missing, a notice
     * dialog appears instead.
     */
    @Override
    public final void onConsult() {
        Activity activity2 = this.activity;
        boolean installed = true;
        try {
            activity2.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        if (!installed) {
            Activity activity3 = this.activity;
            String string = activity3.getString(R.string.warning_wx_app_not_installed);
            new WarningDialog2(activity3, "", string, activity3.getString(R.string.warning_i_know), false, "").show();
            return;
        }
        Activity activity4 = this.activity;
        AppUtils.openWeChat(activity4);
    }
}

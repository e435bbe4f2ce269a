/*
 * Confirm handler for TipsDialog. It closes the dialog, stores NOT_TIPS_CREASEREPAIR as true when
 * the checkbox is ticked, and opens manual repair in the RepairRestoreActivity reached through the
 * dialog's listener.
 */
package app.dialog;

import android.view.View;

import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.activity.repair.ActivityCallbackAdapter;

import app.util.AppPreferences;

public final class RepairTipsClickListener implements View.OnClickListener {
    public final TipsDialog dialog;
    public RepairTipsClickListener(TipsDialog tip){
        dialog = tip;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // An unticked box leaves any stored value unchanged; nothing here resets it to false.
        if(dialog.showTipsCheckBox.isChecked()){
            AppPreferences.getInstance().putBoolean("NOT_TIPS_CREASEREPAIR" , true);
        }
        ((RepairRestoreActivity)((ActivityCallbackAdapter)dialog.listener).activity).openManualRepair();
    }
}

/*
 * Runnable that shows the save-success toast, reading its text from the held activity's string
 * resources each time it runs.
 */
package app.norbera.handlers;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.norbera.NorbeRaHistoryActivity;

import app.ai.state.ToastHelper;

public final class SaveSuccessToast implements Runnable {
    public final NorbeRaHistoryActivity activity;

    public SaveSuccessToast(NorbeRaHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NorbeRaHistoryActivity act = this.activity;
        String msg = act.getString(R.string.customtoast_save_suc);
        ToastHelper.showToast(msg);
    }
}

/*
 * Handles the update button of a WarningDialog. It closes the dialog, then, when a callback is
 * set, shows an update toast and queues an ApkDownloadTask for the client URL on
 * TaskExecutor.getInstance().
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.home2.HomeFragment;
import app.home2.VersionCheckCallback;

import com.obvetro.retouch.R;

public final class UpdateDialogListener implements View.OnClickListener {
    public final WarningDialog owner;

    @Override
    public void onClick(View view) {
        WarningDialog applyDialogHost = owner;
        Dialog dialog = applyDialogHost.dialog;
        // Dismissal runs first and does not depend on the callback being set.
        if (dialog != null) {
            dialog.dismiss();
        }
        WarningDialog.Listener callback = applyDialogHost.callback;
        if (callback != null) {
            // The callback must be a VersionCheckCallback; any other Listener type makes this cast
            // throw ClassCastException.
            VersionCheckCallback versionCheckCallback = (VersionCheckCallback) callback;
            HomeFragment fragment = versionCheckCallback.owner;
            ToastHelper.showToast(fragment.getString(R.string.notimana_update_content));
            TaskExecutor.getInstance().execute(fragment.new ApkDownloadTask(versionCheckCallback.result.getClientUrl()));
        }
    }

    public UpdateDialogListener(WarningDialog owner) {
        this.owner = owner;
    }
}

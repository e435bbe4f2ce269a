/*
 * Reacts to closing UserFragment's update dialog. It toasts notimana_update_content, then queues
 * the fragment's DownloadTask for the client url from the VersionResult on the shared executor.
 */
package app.home2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.VersionResult;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.WarningDialog2;

/**
 * Only onClose() acts. onConfirm() and onCancel() are no-ops.
 */
public final class UpdateDialogListener implements WarningDialog2.Callback2 {
    public final VersionResult versionResult;
    public final UserFragment owner;

    public UpdateDialogListener(UserFragment fragment, VersionResult version) {
        this.owner = fragment;
        this.versionResult = version;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onClose() {
        UserFragment fragment = owner;
        // The toast is shown before the download is queued, so it appears even if the download
        // later fails.
        ToastHelper.showToast(fragment.getString(R.string.notimana_update_content));
        // DownloadTask is an inner class of UserFragment, so it needs fragment.new.
        TaskExecutor.getInstance().submit(fragment.new DownloadTask(versionResult.getClientUrl()));
    }
}

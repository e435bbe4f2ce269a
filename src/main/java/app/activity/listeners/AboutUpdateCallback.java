/*
 * Handles the user's answer to the update prompt on the about screen. Confirming shows a toast and
 * queues a download task for the offered version's URL on the shared executor. Cancelling or
 * dismissing does nothing.
 */
package app.activity.listeners;

import app.ai.state.TaskExecutor;
import app.dialogs.WarningDialog;
import app.model.VersionInfo;
import app.ui.util.AppUtils;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AboutActivity;

public class AboutUpdateCallback implements
    WarningDialog.Callback
{
    /**
     * The version offered to the user; only its downloadUrl is read, and only on confirm.
     */
    public final AboutActivity activity;
    public final VersionInfo update;

    public AboutUpdateCallback(AboutActivity activity, VersionInfo update)
    {
        this.activity = activity;
        this.update = update;

    }

    @Override
    public void onConfirm()
    {
        AppUtils.showCustomToast(activity.getString(R.string.notimana_update_content));
        TaskExecutor.getInstance().executor.execute(activity.new UpdateDownloadTask(update.downloadUrl));
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onDismiss()
    {
    }
}

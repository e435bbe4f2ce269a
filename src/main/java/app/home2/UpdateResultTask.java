/*
 * Shows an update check's outcome on the UI thread: a toast when the check failed or nothing newer
 * is available, otherwise a non-cancelable dialog with the release notes. The dialog is kept on
 * the fragment, so only the first result builds it and later results just swap its message.
 */
package app.home2;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import app.dialog.WarningDialog2;
import app.ai.state.ToastHelper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.VersionResult;

public final class UpdateResultTask implements Runnable {
    public final UpdateCheckTask task;
    public final VersionResult versionResult;

    public UpdateResultTask(UpdateCheckTask task, VersionResult versionResult) {
        this.task = task;
        this.versionResult = versionResult;
    }

    @Override
    public void run() {
        if (versionResult.isHasException()) {
            ToastHelper.showToast("获取最新版本失败:" + versionResult.getExceptionMsg());
            return;
        }
        if (versionResult.isHasNewVersion()) {
            // A newer version with no download URL is reported exactly like being up to date.
            if (TextUtils.isEmpty(versionResult.getClientUrl())) {
                ToastHelper.showToast(task.fragment.getString(R.string.customtoast_already_the_newest));
                return;
            }
            UserFragment fragment = task.fragment;
            String title = versionResult.getClientVersion() + fragment.getString(R.string.warning_update_hint);
            // Windows line breaks become <br/> tags for the dialog message; the notes must not be
            // null here.
            String notes = versionResult.getNotes().replace("\r\n", "<br/>");
            String confirmText = fragment.getString(R.string.warning_update_now);
            String laterText = fragment.getString(R.string.warning_update_next);
            WarningDialog2 existingDialog = fragment.updateDialog;
            // Title, buttons and the listener's versionResult come from the first result that
            // builds the dialog; later results only update the notes.
            if (existingDialog == null) {
                fragment.updateDialog = new WarningDialog2(fragment.activity, title, notes, confirmText, false, laterText);
                // Back press and outside taps cannot close it, so the user has to pick a button.
                fragment.updateDialog.dialog.setCancelable(false);
                WarningDialog2 createdDialog = fragment.updateDialog;
                createdDialog.listener = new UpdateDialogListener(fragment, versionResult);
                // Release notes read better left-aligned.
                ((TextView) createdDialog.dialog.getWindow().findViewById(R.id.tv_message)).setGravity(Gravity.LEFT);
            } else {
                existingDialog.setMessage(notes);
            }
            fragment.updateDialog.show();
            return;
        }
        ToastHelper.showToast(task.fragment.getString(R.string.customtoast_already_the_newest));
    }
}

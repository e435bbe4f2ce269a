/*
 * On click, closes the SurnameAvatarDialog's dialog. If a callback is set, it reads the text typed
 * in the edit field and closes the callback owner's dialog. It then shows a progress message on
 * FlagActivity and submits a FilterOverlayTask with that text to the shared TaskExecutor.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.ai.state.TaskExecutor;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.FlagActivity;
import com.obvetro.retouch.activity.repair.RepairBaseActivity;

public final class PhoneConfirmListener implements View.OnClickListener {
    public final EditText edtPhone;
    public final SurnameAvatarDialog owner;

    public PhoneConfirmListener(SurnameAvatarDialog flagActivity, EditText editText) {
        this.owner = flagActivity;
        this.edtPhone = editText;
    }

    @Override
    public void onClick(View view) {

        SurnameAvatarDialog buttonDialogOwner = this.owner;
        Dialog dialog = buttonDialogOwner.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        SurnameAvatarDialog.DismissCallback flagActionCallback = buttonDialogOwner.callback;
        if (flagActionCallback != null) {
            String name = this.edtPhone.getText().toString();
            // The callback must be a FlagActivity.FlagInputCallback, or this cast throws
            // ClassCastException.
            FlagActivity.FlagInputCallback bVar = (FlagActivity.FlagInputCallback) flagActionCallback;
            Dialog dialog2 = bVar.owner.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
            FlagActivity flagActivity = bVar.activity;
            flagActivity.showProgressLoading(flagActivity.getString(R.string.progress_hint_making));
            // The task is an inner class built on this activity instance and carries the entered
            // text.
            TaskExecutor.getInstance().submit(flagActivity.new FilterOverlayTask(name));
        }
    }
}

/*
 * Handles message 4096 carrying a VersionResult for AboutActivity. It toasts a failure or an
 * already-newest notice, or shows a WarningDialog2 offering the update. A new version with an
 * empty client URL is treated as already newest. The dialog is created on the first update offer,
 * kept on the activity and reused afterwards.
 */
package com.obvetro.retouch.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog.WarningDialog2;
import app.ai.state.ToastHelper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.VersionResult;

public final class VersionCheckHandler extends Handler {
    public final AboutActivity activity;

    public VersionCheckHandler(AboutActivity aboutActivity) {
        super();
        this.activity = aboutActivity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        if (message.what == 4096) {
            VersionResult result = (VersionResult) message.obj;
            if (result.isHasException()) {
                // The toast text says that getting the latest version failed, followed by the
                // exception message.
                ToastHelper.showToast("获取最新版本失败:" + result.getExceptionMsg());
            } else if (!result.isHasNewVersion()) {
                ToastHelper.showToast(this.activity.getString(R.string.customtoast_already_the_newest));
            } else {
                if (TextUtils.isEmpty(result.getClientUrl())) {
                    ToastHelper.showToast(this.activity.getString(R.string.customtoast_already_the_newest));
                    return;
                }
                final String title = result.getClientVersion() + this.activity.getString(R.string.warning_update_hint);
                String notes = result.getNotes();
                // Turns CRLF line breaks in the notes into <br/> tags; notes that use a bare \n
                // are left as they are.
                notes = notes.replace("\r\n", "<br/>");
                String updateNow = this.activity.getString(R.string.warning_update_now);
                String updateNext = this.activity.getString(R.string.warning_update_next);
                // On reuse only the message is replaced; the title, the hidden close button and
                // the AboutUpdateCallback keep what the first result gave them.
                if (this.activity.warningDialog == null) {
                    this.activity.warningDialog = new WarningDialog2(this.activity, title, notes, updateNow, false, updateNext);
                    this.activity.warningDialog.setCloseVisible(false);
                    this.activity.warningDialog.listener = new AboutUpdateCallback(this.activity, result);
                    TextView textView = (TextView) this.activity.warningDialog.dialog.getWindow().findViewById(R.id.tv_message);
                    // Left-aligns the notes.
                    textView.setGravity(Gravity.LEFT);
                } else {
                    this.activity.warningDialog.setMessage(notes);
                }
                this.activity.warningDialog.show();
            }
        }
    }
}

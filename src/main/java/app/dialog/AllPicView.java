package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Handler of the AI progress dialog. Message 11, sent a while after the dialog opens, ends the
 * opening text: from then on the dialog shows its task status (queued, making, processing).
 */
public final class AllPicView extends Handler {
    public final AiProgressDialog owner;

    public AllPicView(AiProgressDialog owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 11 && owner.dialog.isShowing()) {
            owner.hintEnabled = true;
            owner.updateStatus(owner.status, owner.queuePosition);
        }
    }
}

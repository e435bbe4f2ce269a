/*
 * Handler bound to the looper given at construction. For message 1, which PayRetentionCallback
 * posts, it smooth-scrolls the dialog's recyclerView toward position 2147483646. Any other message
 * is ignored.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.ui.PayRetentionDialog;

public final class PayRetentionHandler extends Handler {
    public final PayRetentionDialog dialog;

    public PayRetentionHandler(PayRetentionDialog payRetentionDialog, Looper mainLooper) {
        super(mainLooper);
        this.dialog = payRetentionDialog;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            this.dialog.recyclerView.smoothScrollToPosition(2147483646);
        }
    }
}

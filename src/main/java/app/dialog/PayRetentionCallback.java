/*
 * Reacts to any string result by asking the dialog's handler to process message 1 after 150 ms.
 * The result value itself is ignored.
 */
package app.dialog;

import app.ai.state.StringCallback;

import com.obvetro.retouch.ui.PayRetentionDialog;

public final class PayRetentionCallback implements StringCallback<String> {
    public final PayRetentionDialog dialog;

    public PayRetentionCallback(PayRetentionDialog payRetentionDialog) {
        this.dialog = payRetentionDialog;
    }

    @Override
    public final void onResult(String result) {
        this.dialog.handler.sendEmptyMessageDelayed(1, 150L);
    }
}

/*
 * Cancel listener for a progress dialog on a history page. Cancelling only reads the fragment's
 * class and has no other effect.
 */
package history;

import com.obvetro.retouch.fragment.history.HistoryChildFragment;

import app.dialog.ProgressDialog2;

public final class HistoryNoopCallback implements ProgressDialog2.CancelListener {

    public final HistoryChildFragment fragment;

    @Override
    public final void onCancel() {
        fragment.getClass();
    }

    public HistoryNoopCallback(HistoryChildFragment fragment) {
        this.fragment = fragment;
    }
}

package app.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obvetro.retouch.ui.PayRetentionDialog;

/**
 * A finger on the retention dialog's endless picture row stops its auto-scroll, so the row can be
 * moved by hand; PayRetentionCallback starts it again when the finger lifts.
 */
public final class PayGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PayRetentionDialog dialog;

    public PayGestureListener(PayRetentionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        dialog.handler.removeMessages(1);
        dialog.recyclerView.stopScroll();
        return false;
    }
}

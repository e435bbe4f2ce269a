/*
 * Closes the visual memory activity's pause dialog when the back key is released on whatever
 * dialog this listener is set on, and consumes that event.
 */
package app.brain.callbacks2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;

public final class DismissOnBackKeyListener implements DialogInterface.OnKeyListener {
    public final VisualMemoryGameActivity activity;
    public DismissOnBackKeyListener(VisualMemoryGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        VisualMemoryGameActivity activity = this.activity;
        activity.getClass();
        // Only the key-up half triggers, so one press dismisses once; any other key returns false
        // and the dialog handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.pauseDialog.dismiss();
            return true;
        }
        return false;
    }
}

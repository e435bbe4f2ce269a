/*
 * Resumes a paused game when the back key is released on its pause dialog: the dialog is dismissed
 * and the game chosen by mode continues. Mode 0 resumes the color reaction countdown presenter,
 * and any other mode restarts the mark trace timer.
 */
package app.brain.callbacks2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import app.task.CountdownPresenter;

import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;
    public final AppCompatActivity activity;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch (mode) {
            case 0:
                ColorReactionGameActivity colorReactionGameActivity = (ColorReactionGameActivity) this.activity;
                // Only the release of the back key is handled. The press
                // returns false, so the dialog resumes once.
                if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                colorReactionGameActivity.pauseDialog.dismiss();
                ((CountdownPresenter) colorReactionGameActivity.presenter).resume();
                // Returning true consumes the release, so the dialog does not process it further.
                return true;
            default:
                MarkTraceGameActivity markTraceGameActivity = (MarkTraceGameActivity) this.activity;
                if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                markTraceGameActivity.pauseDialog.dismiss();
                // The timer is reposted only when the game is running and a timer runnable exists;
                // otherwise only the dialog closes.
                if (markTraceGameActivity.running && markTraceGameActivity.timerRunnable != null) {
                    // Moving startTime back by the elapsed time keeps the clock continuous. With
                    // 12,000 ms elapsed at pause and resumption at time T, startTime becomes T -
                    // 12,000, so now minus startTime carries on from 12 s.
                    markTraceGameActivity.startTime = System.currentTimeMillis() - markTraceGameActivity.elapsedTime;
                    markTraceGameActivity.handler.post(markTraceGameActivity.timerRunnable);
                }
                return true;
        }
    }

    public DialogKeyListener(AppCompatActivity appCompatActivity, int mode) {
        this.mode = mode;
        this.activity = appCompatActivity;
    }
}

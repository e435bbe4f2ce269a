/*
 * Pause-dialog key listener shared by two games and chosen by type: 0 is the number puzzle, and
 * any other value is precision aim. In both, releasing Back closes the dialog, clears the
 * activity's reference to it and resumes play. It returns true so that this release counts as
 * handled.
 */
package app.brain.callbacks2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.task.CountdownTimer;
import app.task.NumberPuzzleTick;
import app.task.ReactionTimerPage;

import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class GameBackKeyListener implements DialogInterface.OnKeyListener {
    public final int type;
    public final BaseMvpActivity activity;

    public GameBackKeyListener(BaseMvpActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (this.type) {
            case 0:
                NumberPuzzleGameActivity activity = (NumberPuzzleGameActivity) this.activity;
                // Only the release resumes; the press and
                // other keys return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    activity.pauseDialog.dismiss();
                    activity.pauseDialog = null;
                    // Resuming posts a new presenter tick and a new spawn timer, each one second
                    // later, as NumberPuzzleStartTask does. Unlike that task, it leaves the
                    // elapsed time and the limit as they are.
                    CountdownTimer task = ((CountdownTimer) activity.presenter);
                    task.running = true;
                    task.task = new NumberPuzzleTick(task);
                    task.handler.postDelayed(task.task, 1000);
                    activity.tickTask = new NumberPuzzleTimer(activity);
                    activity.handler.postDelayed(activity.tickTask, 1000);
                    return true;
                }
                break;
            default:
                PrecisionAimGameActivity activity2 = (PrecisionAimGameActivity) this.activity;
                // Same release-only check. The press and other keys fall through to return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    activity2.pauseDialog.dismiss();
                    activity2.pauseDialog = null;
                    ((ReactionTimerPage) activity2.presenter).resume();
                    return true;
                }
        }
        return handled;
    }
}

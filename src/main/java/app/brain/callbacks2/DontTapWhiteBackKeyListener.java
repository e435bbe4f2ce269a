/*
 * Key listener for the pause dialog of the tile game that treats releasing Back as resume. It
 * closes the dialog and clears the activity's reference to it. It then restarts the presenter's
 * clock and tick and starts a new tile-fall loop.
 */
package app.brain.callbacks2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.task.DontTapWhiteTimer;
import app.task.TimerTask2;

import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.TileFallRunnable;

public final class DontTapWhiteBackKeyListener implements DialogInterface.OnKeyListener {
    public final DontTapWhiteGameActivity activity;

    public DontTapWhiteBackKeyListener(DontTapWhiteGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The key press itself returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            DontTapWhiteGameActivity dontTapWhiteGameActivity = activity;
            dontTapWhiteGameActivity.pauseDialog.dismiss();
            dontTapWhiteGameActivity.pauseDialog = null;
            TimerTask2 timer = (TimerTask2) dontTapWhiteGameActivity.presenter;
            timer.running = true;
            // shift the start time forward by the time spent paused
            long pausedFor = System.currentTimeMillis() - timer.pauseTime;
            // For example, pausing at 10000 ms and resuming at 13000 ms moves startTime 3000 ms
            // later, so elapsed time measured from it leaves out the pause.
            timer.startTime += pausedFor;
            timer.pauseTime = 0L;
            // A fresh clock tick and a fresh fall runnable are posted. The fall runnable is kept
            // in tickTask, the same field DontTapWhiteStartTask fills.
            DontTapWhiteTimer tick = new DontTapWhiteTimer(timer);
            timer.handler.post(tick);
            dontTapWhiteGameActivity.tickTask = new TileFallRunnable(dontTapWhiteGameActivity);
            dontTapWhiteGameActivity.handler.post(dontTapWhiteGameActivity.tickTask);
            return true;
        }
        return false;
    }
}

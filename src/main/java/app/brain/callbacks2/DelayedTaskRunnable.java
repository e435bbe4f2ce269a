/*
 * Runs one of three delayed actions chosen by mode, casting target to the type each mode expects.
 * Mode 0 starts a mark trace round, mode 1 turns a memory cell blue and scales it back to normal
 * over 150 ms, and any other mode pauses reaction timer playback and hands over to
 * DelayedActionRunnable mode 4.
 */
package app.brain.callbacks2;

import android.view.View;

import app.mvp.GameView;
import app.brain.view.PlaybackCallback;
import app.task.ReactionTimerPage;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;

public final class DelayedTaskRunnable implements Runnable {
    public final int mode;
    public final Object target;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MarkTraceGameActivity markTraceGameActivity = (MarkTraceGameActivity) this.target;
                markTraceGameActivity.startRound();
                return;
            case 1:
                View view = (View) this.target;
                view.setBackgroundResource(R.drawable.visual_memory_cell_blue);
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                return;
            default:
                ReactionTimerPage reactionTimerPage = (ReactionTimerPage) this.target;
                // Playback is paused only when the page is running and its view reports it is
                // playing; DelayedActionRunnable mode 4 then calls scheduleTick 100 ms later if
                // the page is still running. In every other case nothing is scheduled.
                if (reactionTimerPage.running) {
                    GameView gameView = reactionTimerPage.view;
                    if (gameView != null && ((PlaybackCallback) gameView).isPlaying()) {
                        ((PlaybackCallback) reactionTimerPage.view).onPlayPause();
                        reactionTimerPage.handler.postDelayed(new DelayedActionRunnable(reactionTimerPage, 4), 100L);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public DelayedTaskRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}

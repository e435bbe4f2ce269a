/*
 * Starts a number puzzle round when the countdown ends. It removes the countdown views, clears the
 * selection, rebuilds the grid and places four starting numbers. It then gives the presenter's
 * countdown a 60-second limit, tells the view, and starts two loops one second from now: the
 * presenter's tick and the activity's number spawner.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.brain.view.ExportProgressCallback;
import app.task.CountdownTimer;
import app.task.NumberPuzzleTick;

import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;

public final class NumberPuzzleStartTask implements Runnable {
    public final NumberPuzzleGameActivity.CountdownRunnable owner;
    public final ViewGroup container;
    public final TextView label;
    public final View view;

    public NumberPuzzleStartTask(NumberPuzzleGameActivity.CountdownRunnable aVar, ViewGroup viewGroup, TextView textView, View view) {
        this.owner = aVar;
        this.container = viewGroup;
        this.label = textView;
        this.view = view;
    }

    @Override
    public final void run() {
        container.removeView(label);
        container.removeView(view);
        // Clearing selectedCell before rebuilding means no cell picked in an earlier round stays
        // selected.
        owner.activity.selectedCell = null;
        owner.activity.buildGrid();
        for (int i = 0; i < 4; i++) {
            owner.activity.spawnNumber();
        }
        CountdownTimer countdownTimer = ((CountdownTimer) owner.activity.presenter);
        countdownTimer.running = true;
        countdownTimer.elapsed = 0;
        countdownTimer.limitSeconds = 60;
        if (!(countdownTimer.view == null)) {
            ((ExportProgressCallback) countdownTimer.view).onExportStart(0);
            ((ExportProgressCallback) countdownTimer.view).onExportIndex(countdownTimer.limitSeconds);
        }
        // Both runnables are kept in fields. GameBackKeyListener recreates them the same way on
        // resume.
        countdownTimer.task = new NumberPuzzleTick(countdownTimer);
        countdownTimer.handler.postDelayed(countdownTimer.task, 1000);
        owner.activity.tickTask = new NumberPuzzleTimer(owner.activity);
        owner.activity.handler.postDelayed(owner.activity.tickTask, 1000);
    }
}

/*
 * Starts a round of the tile game when the countdown ends. It removes the countdown views, clears
 * the rows and the board, and resets the presenter's counter, speed and start time. It reports the
 * counter to the view and posts the clock tick. It then stacks rows above the visible area and
 * posts the runnable that makes them fall.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.brain.view.RangeCallback;
import app.mvp.GameView;
import app.task.DontTapWhiteTimer;
import app.task.TimerTask2;

import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.TileFallRunnable;

import java.util.ArrayList;

public final class DontTapWhiteStartTask implements Runnable {
    public final DontTapWhiteGameActivity.CountdownRunnable owner;
    public final ViewGroup container;
    public final TextView label;
    public final View view;

    public DontTapWhiteStartTask(DontTapWhiteGameActivity.CountdownRunnable aVar, ViewGroup viewGroup, TextView textView, View view) {
        this.owner = aVar;
        this.container = viewGroup;
        this.label = textView;
        this.view = view;
    }

    @Override
    public final void run() {
        container.removeView(label);
        container.removeView(view);
        DontTapWhiteGameActivity activity = owner.activity;
        ArrayList rows = activity.rows;
        rows.clear();
        activity.gameContainer.removeAllViews();
        TimerTask2 timer = (TimerTask2) activity.presenter;
        timer.running = true;
        timer.count = 0;
        // The starting fall speed comes from the level table for the presenter's current state.
        timer.scale = android.support.v4.media.SchulteAndTileLevels.tileStartSpeed(timer.state);
        timer.startTime = System.currentTimeMillis();
        GameView gameView = timer.view;
        if (gameView != null) {
            ((RangeCallback) gameView).onRangeStart(timer.count);
        }
        DontTapWhiteTimer tick = new DontTapWhiteTimer(timer);
        timer.handler.post(tick);
        // enough rows to cover the container plus one above it
        int rowCount = (int) Math.ceil(activity.containerHeight / activity.rowHeight) + 1;
        // For example, a 900 px container with 300 px rows gives 3 + 1 = 4 rows.
        for (int index = 0; index < rowCount; index++) {
            // Row tops go from -rowHeight*rowCount up to -rowHeight. With 4 rows of 300 px they
            // are -1200, -900, -600 and -300, so every row starts above the container.
            float f = -activity.rowHeight * (rowCount - index);
            rows.add(activity.new GameRow(f));
        }
        TileFallRunnable fall = activity.tickTask = new TileFallRunnable(activity);
        activity.handler.post(fall);
    }
}

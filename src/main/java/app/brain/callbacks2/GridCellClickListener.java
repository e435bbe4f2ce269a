/*
 * Handles a tap on one visual memory grid cell, its index fixed at construction. Taps count only
 * during play, after the pattern is hidden, and once per cell each round. A correct cell that
 * completes the pattern scores a point and schedules the next level after 500 ms; a wrong cell
 * schedules the game-over step after 800 ms.
 */
package app.brain.callbacks2;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;

import java.util.ArrayList;

public final class GridCellClickListener implements View.OnClickListener {
    public final VisualMemoryGameActivity activity;
    public final int index;
    public GridCellClickListener(VisualMemoryGameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        VisualMemoryGameActivity activity = this.activity;
        if (!activity.gameActive || activity.showingPattern) {
            return;
        }
        ArrayList<Integer> tappedCells = activity.tappedCells;
        int index = this.index;
        // Ignoring repeats keeps tappedCells free of duplicates, which the completion check relies
        // on.
        if (tappedCells.contains(index)) {
            return;
        }
        tappedCells.add(index);
        View tappedCell = activity.gridLayout.getChildAt(index);
        ArrayList<Integer> highlightedCells = activity.highlightedCells;
        boolean isCorrect = highlightedCells.contains(index);
        Handler handler = activity.handler;
        if (isCorrect) {
            tappedCell.animate().scaleX(0f).scaleY(1.1f)
                    .setDuration(150).withEndAction(new DelayedActionRunnable(
                            tappedCell, 2)).start();
            // Equal counts, with every tap so far correct, mean every highlighted cell was
            // tapped, since each tap so far was distinct.
            if (tappedCells.size() == highlightedCells.size()
                    && highlightedCells.containsAll(tappedCells)) {
                TextView scoreText;
                // tapCount counts completed patterns, and is the score saved when the game ends.
                activity.tapCount++;
                if (activity.scoreText != null) {
                    scoreText = activity.scoreText;
                    scoreText.setText(String.valueOf(activity.tapCount));
                }
                handler.postDelayed(new GameActionTask(activity, 3), 500);
            }
        } else {
            tappedCell.animate().scaleX(0f).scaleY(1.1f)
                    .setDuration(150).withEndAction(new DelayedActionRunnable2(
                            tappedCell, 1)).start();
            // gameActive stays true until that step runs, so other wrong taps within the 800 ms
            // can post more game-over steps; that step checks gameActive.
            handler.postDelayed(new GameStepTask(activity, 5), 800);
        }
    }
}

/*
 * Handles a tap on one Schulte grid cell, accepting only the cell whose index equals the
 * activity's nextNumber, so numbers must be found in order. An accepted cell turns green, pulses,
 * and nextNumber advances. Past the last cell the run ends: the stopwatch presenter is stopped,
 * the elapsed seconds become a time-weighted score, a new best time is stored in preferences, and
 * both values go to the game view.
 */
package app.brain.callbacks2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import app.brain.view.TouchCallback;
import app.mvp.GameView;
import app.task.Stopwatch;
import app.enums.DifficultyLevels;

import com.obvetro.retouch.activity.repair.brain.game.SchulteGridGameActivity;

public final class SchulteCellClickListener implements View.OnClickListener {
    public final SchulteGridGameActivity activity;
    public final int index;
    public final LinearLayout cell;

    public SchulteCellClickListener(SchulteGridGameActivity activity, int index, LinearLayout cell) {
        this.activity = activity;
        this.index = index;
        this.cell = cell;
    }

    @Override
    public final void onClick(View view) {
        SchulteGridGameActivity activity = this.activity;
        // Taps while the game is not running, or out of order, do nothing and cost nothing.
        if (!activity.running || this.index != activity.nextNumber) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(activity.dpToPx(3), Color.parseColor("#FFFFFF"));
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(activity.dpToPx(4));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setStroke(activity.dpToPx(3), Color.parseColor("#34C759"));
        gradientDrawable2.setColor(Color.parseColor("#4034C759"));
        gradientDrawable2.setCornerRadius(activity.dpToPx(4));
        final LinearLayout cell = this.cell;
        cell.setBackground(gradientDrawable2);
        // The cell grows to 110% over 100 ms, and GameActionTask mode 2 runs as the end action.
        cell.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).withEndAction(new GameActionTask(cell, 2)).start();
        int next = activity.nextNumber + 1;
        activity.nextNumber = next;
        // all numbers found: stop the timer and score the run
        if (next > activity.cellCount) {
            activity.running = false;
            Stopwatch stopwatch = (Stopwatch) activity.presenter;
            stopwatch.running = false;
            // Cancels the pending tick so the timer display stops updating.
            stopwatch.handler.removeCallbacks(stopwatch.tick);
            // Elapsed milliseconds minus paused time, in seconds: 28500 ms with 1500 ms paused
            // gives 27.0.
            float elapsedRealtime = ((float) ((SystemClock.elapsedRealtime() - stopwatch.startTime) - stopwatch.pausedTime)) / 1000.0f;
            int level = stopwatch.count;
            float score;
            // Level 0 scores nothing. Otherwise the difficulty ordinal picks the limits, and any
            // ordinal other than 0, 2 or 3 falls to 15/20/30 s.
            if (level == 0) {
                score = 0.0f;
            } else {
                int ordinal = DifficultyLevels.ordinal(level);
                // time limits in seconds for full, reduced and lowest-step score
                float fastTime;
                float goodTime;
                float slowTime;
                if (ordinal == 0) {
                    fastTime = 5.0f;
                    goodTime = 8.0f;
                    slowTime = 12.0f;
                } else if (ordinal == 2) {
                    fastTime = 35.0f;
                    goodTime = 45.0f;
                    slowTime = 60.0f;
                } else if (ordinal == 3) {
                    fastTime = 60.0f;
                    goodTime = 80.0f;
                    slowTime = 120.0f;
                } else {
                    fastTime = 15.0f;
                    goodTime = 20.0f;
                    slowTime = 30.0f;
                }
                score = android.support.v4.media.SchulteAndTileLevels.schulteFastScore(level);
                // The penalty grows linearly and is continuous at each limit: 10% at goodTime, 30%
                // at slowTime, and a flat 50% from twice slowTime on. With limits 5/8/12, a time
                // of 6.5 s keeps 95% of the base score, 10 s keeps 80%, and 18 s keeps 60%.
                if (elapsedRealtime > fastTime) {
                    if (elapsedRealtime <= goodTime) {
                        score -= 0.1f * score * ((elapsedRealtime - fastTime) / (goodTime - fastTime));
                    } else if (elapsedRealtime <= slowTime) {
                        score -= 0.2f * score * ((elapsedRealtime - goodTime) / (slowTime - goodTime)) + 0.1f * score;
                    } else {
                        float limit = 2.0f * slowTime;
                        if (elapsedRealtime >= limit) {
                            score = 0.5f * score;
                        } else {
                            score -= 0.2f * score * ((elapsedRealtime - slowTime) / (limit - slowTime)) + 0.3f * score;
                        }
                    }
                }
            }
            SharedPreferences sharedPreferences = stopwatch.getContext().getSharedPreferences("SchulteGridPrefs", Context.MODE_PRIVATE);
            // The stored default is Float.MAX_VALUE, so the first finished run always becomes the
            // best time; after that, only strictly faster runs replace it.
            if (elapsedRealtime < sharedPreferences.getFloat("best_time", Float.MAX_VALUE)) {
                sharedPreferences.edit().putFloat("best_time", elapsedRealtime).apply();
            }
            GameView gameView = stopwatch.view;
            if (gameView != null) {
                ((TouchCallback) gameView).onTouchMove(elapsedRealtime, score);
            }
        }
    }
}

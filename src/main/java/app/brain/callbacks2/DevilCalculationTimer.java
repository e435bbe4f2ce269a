/*
 * Once-a-second countdown tick for the mental-arithmetic game. While playing, it re-posts itself
 * every second. While paused, it re-posts without counting, so the pause costs no time. When
 * secondsLeft reaches zero it stops the game and saves a new best score and best level to private
 * preferences. It then works out accuracy, fills whichever result views exist and swaps the game
 * panel for the result panel.
 */
package app.brain.callbacks2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.mvp.BasePresenter;
import app.task.EmptyPageA;

import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;

public final class DevilCalculationTimer implements Runnable {
    public final DevilCalculationGameActivity activity;

    public DevilCalculationTimer(DevilCalculationGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Once playing is false, the tick neither counts nor re-posts, so the loop ends.
        if (activity.playing) {
            if (activity.paused) {
                activity.mainHandler.postDelayed(this, 1000);
                return;
            }
            activity.secondsLeft--;
            activity.updateTimer();
            if (activity.secondsLeft <= 0) {
                int accuracy;
                activity.playing = false;
                // Drops any further posting of the stored tick, so the end-of-game steps below do
                // not run a second time.
                if (activity.pendingRunnable != null) {
                    activity.mainHandler.removeCallbacks(activity.pendingRunnable);
                }
                BasePresenter presenter = (EmptyPageA) activity.presenter;
                int score = activity.score;
                int level = activity.roundCount;
                SharedPreferences sharedPreferences = presenter.getContext().getSharedPreferences("DevilCalculationPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Only a higher score replaces the stored one. With the default of 0, any positive
                // first score is saved.
                if (score > sharedPreferences.getInt("high_score", 0)) {
                    editor.putInt("high_score", score);
                }
                // The stored level defaults to 1. A first game that ends at level 3 stores 3, and
                // one that ends at level 1 stores nothing.
                if (level > sharedPreferences.getInt("max_n_level", 1)) {
                    editor.putInt("max_n_level", level);
                }
                // apply writes to disk in the background, but the preferences object in memory
                // already holds the new values, so the high-score read below sees them.
                editor.apply();
                // Integer percent of correct answers over answered questions, truncated: 3 correct
                // in 12 answers gives 25. Zero answers give 0 instead of dividing by zero.
                if (activity.answeredCount > 0) {
                    accuracy = (activity.correctAnswers * 100) / activity.answeredCount;
                } else {
                    accuracy = 0;
                }
                if (activity.resultTitleText != null) {
                    activity.resultTitleText.setText("训练结束!");
                }
                if (activity.resultScoreText != null) {
                    activity.resultScoreText.setText(String.valueOf(activity.score));
                }
                if (activity.resultLevelText != null) {
                    TextView textView = activity.resultLevelText;
                    com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder("最高 快速"), activity.roundCount, "溯答", textView);
                }
                if (activity.resultAccuracyText != null) {
                    activity.resultAccuracyText.setText(accuracy + "%");
                }
                // Shows the stored best. After the save above, this is at least this game's score.
                if (activity.highScoreText != null) {
                    TextView textView2 = activity.highScoreText;
                    textView2.setText(String.valueOf(((EmptyPageA) activity.presenter).getContext()
                            .getSharedPreferences("DevilCalculationPrefs", Context.MODE_PRIVATE).getInt("high_score", 0)));
                }
                if (activity.gamePanel != null) {
                    activity.gamePanel.setVisibility(View.GONE);
                }
                if (activity.resultPanel != null) {
                    activity.resultPanel.setVisibility(View.VISIBLE);
                }
                if (activity.resultButtons != null) {
                    activity.resultButtons.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Not yet at zero, so the next tick is scheduled one second later.
            activity.mainHandler.postDelayed(this, 1000);
        }
    }
}

/*
 * Drives the mark-trace game's one-minute clock and ends the game when time runs out. On each run
 * while the game is running, it computes the time left from startTime. If time is left, it shows
 * the whole seconds remaining and reposts itself on the activity's handler every 100 ms. When time
 * is up, it stops the game and saves the score under the key mark_trace. It then shows a game-over
 * dialog with the final, best and average scores, plus restart and back buttons.
 */
package app.brain.callbacks2;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import app.brain.actions.DialogUtils;
import app.brain.callbacks.ResetDialogListener;
import app.brain.callbacks.RestartDialogListener;
import app.util.BrainGameScores;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;

public final class MarkTraceCountdownTask implements Runnable {
    public final MarkTraceGameActivity activity;

    public MarkTraceCountdownTask(MarkTraceGameActivity markTraceGameActivity) {
        this.activity = markTraceGameActivity;
    }

    @Override
    public final void run() {
        MarkTraceGameActivity markTraceGameActivity = this.activity;
        // Once running is false the task stops reposting itself, so the loop ends.
        if (markTraceGameActivity.running) {
            // The time left comes from the wall clock rather than from counted ticks, so late
            // handler runs do not stretch the minute. Example: 45,300 ms after the start, 14,700
            // ms are left.
            long remaining = 60000 - (System.currentTimeMillis() - markTraceGameActivity.startTime);
            Handler handler = markTraceGameActivity.handler;
            if (remaining <= 0) {
                if (markTraceGameActivity.running) {
                    markTraceGameActivity.running = false;
                    Runnable runnable = markTraceGameActivity.timerRunnable;
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    BrainGameScores.saveScore(markTraceGameActivity, markTraceGameActivity.score, "mark_trace");
                    int finalScore = markTraceGameActivity.score;
                    int bestScore = BrainGameScores.bestScore(markTraceGameActivity, "mark_trace");
                    int averageScore = BrainGameScores.averageScore(markTraceGameActivity, "mark_trace");
                    Dialog dialog = new Dialog(markTraceGameActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View inflate = LayoutInflater.from(markTraceGameActivity).inflate(R.layout.dialog_game_over, null);
                    dialog.setContentView(inflate);
                    if (dialog.getWindow() != null) {
                        WindowManager.LayoutParams attributes = DialogUtils.prepareWindow(0, dialog.getWindow(), dialog);
                        attributes.width = (int) (((double) DeviceUtils.getDisplayWidth()) * 0.8d);
                        dialog.getWindow().setAttributes(attributes);
                    }
                    TextView textView = (TextView) inflate.findViewById(R.id.final_score_text);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.best_score_text);
                    TextView textView3 = (TextView) inflate.findViewById(R.id.avg_score_text);
                    Button button = (Button) inflate.findViewById(R.id.btn_restart);
                    Button button2 = (Button) inflate.findViewById(R.id.btn_back_home);
                    View findViewById = inflate.findViewById(R.id.error_info_container);
                    if (findViewById != null) {
                        findViewById.setVisibility(View.GONE);
                    }
                    textView.setText(String.valueOf(finalScore));
                    // A negative best or average is shown as "--" instead of a number.
                    textView2.setText(bestScore >= 0 ? String.valueOf(bestScore) : "--");
                    textView3.setText(averageScore >= 0 ? String.valueOf(averageScore) : "--");
                    inflate.setAlpha(0.0f);
                    inflate.setScaleX(0.8f);
                    inflate.setScaleY(0.8f);
                    inflate.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(400).setInterpolator(new DecelerateInterpolator()).start();
                    button.setOnClickListener(new ResetDialogListener(markTraceGameActivity, dialog, 3));
                    button2.setOnClickListener(new RestartDialogListener(markTraceGameActivity, dialog, 4));
                    dialog.setCancelable(false);
                    dialog.show();
                }
                return;
            }
            // Rounded up, so the display reads 1 until the last millisecond. Example: 14,700 ms
            // shows 15, 10,000 ms shows 10 and 9,001 ms also shows 10.
            int seconds = (int) Math.ceil(((double) remaining) / 1000.0d);
            TextView timerText = markTraceGameActivity.timerText;
            if (timerText != null) {
                timerText.setText(String.valueOf(seconds));
                // The text color switches once 10 or fewer seconds remain.
                markTraceGameActivity.timerText.setTextColor(Color.parseColor(seconds <= 10 ? "#FF3B30" : "#2C3E50"));
            }
            // Polling every 100 ms keeps the shown second within a tenth of a second of the real
            // time left.
            handler.postDelayed(this, 100);
        }
    }
}

/*
 * Runs a number-memory game screen whose rounds are driven by a NumberMemoryPresenter through the
 * TextEditCallback methods. Setup makes the window draw edge to edge, binds the score, timer,
 * number and hint views, and wires ten digit keys. It then posts a DeferredActionTask on the game
 * root, so the start step runs once the view hierarchy has been laid out. During a round the
 * presenter shows a digit count and then the number with the keypad locked, and clears the display
 * and unlocks the keypad for input. It flashes a tick or cross overlay after each answer and ends
 * with a game-over dialog. Countdown and result overlays are added to the parent of gameRoot, and
 * their delayed steps go through one shared handler that onDestroy clears.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.app.ActionBar;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.brain.actions.BrainClickListener;
import app.brain.actions.DialogUtils;
import app.brain.actions.SwitchClickListener;

import app.mvp.BasePresenter;

import app.brain.callbacks.DialogDismissListener;
import app.brain.callbacks.DialogActionRunnable;

import app.brain.view.TextEditCallback;

import app.brain.callbacks2.DeferredActionTask;
import app.brain.callbacks2.NumberMemoryBackKeyListener;
import app.brain.callbacks2.NumberMemoryDigitClickListener;
import app.brain.callbacks2.NumberMemoryStartTask;

import app.task.NumberMemoryPresenter;

import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.activity.repair.brain.BrainAgeTestActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public class NumberMemoryGameActivity extends BaseMvpActivity implements TextEditCallback {

    public static final int INITIAL = 0;

    public TextView scoreText;
    public TextView hintText;
    public TextView numberDisplay;
    /**
     * Array index equals the digit, so numberButtons[7] is the key for 7; entries stay null if the
     * layout lacks that id.
     */
    public final CardView[] numberButtons = new CardView[10];
    public TextView timerText;
    public View gameRoot;
    public Dialog pauseDialog;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper. It carries
     * the countdown and result-flash runnables, and onDestroy clears them together.
     */
    public final Handler handler = new Handler();

    /**
     * Holds the dim layer of the current result flash, paired with resultText, so the next
     * onEditToggled can remove both before adding new ones.
     */
    public View overlayView;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_number_memory_game;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new NumberMemoryPresenter();
    }

    @Override
    public final void initViews() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Clearing the translucent flags and setting transparent bar colours, plus the layout
        // flags below, lets content draw behind the status and navigation bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        gameRoot = findViewById(R.id.game_root);
        scoreText = findViewById(R.id.score_text);
        timerText = findViewById(R.id.timer_text);
        numberDisplay = findViewById(R.id.number_display);
        hintText = findViewById(R.id.hint_text);

        View pauseBtn = findViewById(R.id.pause_btn_game);
        if (pauseBtn != null) {
            // The pause button is optional in the layout; its taps go through a
            // ClickDispatchListener built with this activity and code 9.
            pauseBtn.setOnClickListener(new ClickDispatchListener(this, 9));
        }

        numberButtons[0] = findViewById(R.id.btn_num_0);
        numberButtons[1] = findViewById(R.id.btn_num_1);
        numberButtons[2] = findViewById(R.id.btn_num_2);
        numberButtons[3] = findViewById(R.id.btn_num_3);
        numberButtons[4] = findViewById(R.id.btn_num_4);
        numberButtons[5] = findViewById(R.id.btn_num_5);
        numberButtons[6] = findViewById(R.id.btn_num_6);
        numberButtons[7] = findViewById(R.id.btn_num_7);
        numberButtons[8] = findViewById(R.id.btn_num_8);
        numberButtons[9] = findViewById(R.id.btn_num_9);

        for (int i = 0; i < numberButtons.length; i++) {
            if (numberButtons[i] != null) {
                // Each listener gets its loop index, so key i reports digit i; missing keys are
                // skipped rather than failing.
                numberButtons[i].setOnClickListener(new NumberMemoryDigitClickListener(this, i));
            }
        }
        // Posting on gameRoot queues the start step behind the pending layout pass instead of
        // running it inside initViews.
        gameRoot.post(new DeferredActionTask(this, 0));
    }

    /**
     * Toggles every key at once; disabled keys are dimmed to 40% alpha so the locked state is
     * visible, and null slots are ignored.
     */
    public final void setNumpadEnabled(boolean enabled) {
        for (CardView btn : numberButtons) {
            if (btn != null) {
                btn.setEnabled(enabled);
                btn.setAlpha(enabled ? 1f : 0.4f);
            }
        }
    }

    @Override
    public final void onStepCancel() {
        // A fresh dialog is built on every pause and stored in the field so onDestroy can dismiss
        // it if it is still showing.
        pauseDialog = new Dialog(this);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View pauseView = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
        pauseDialog.setContentView(pauseView);

        if (pauseDialog.getWindow() != null) {
            pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = pauseDialog.getWindow().getAttributes();
            // The dialog takes 80% of the display width, for example 864 px on a 1080 px wide
            // display.
            params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            pauseDialog.getWindow().setAttributes(params);
        }

        Button resumeBtn = pauseView.findViewById(R.id.btn_resume);
        Button restartBtn = pauseView.findViewById(R.id.btn_restart);
        Button exitBtn = pauseView.findViewById(R.id.btn_exit);

        resumeBtn.setOnClickListener(new DialogDismissListener(this, 6));

        restartBtn.setOnClickListener(new BrainClickListener(this, 8));

        exitBtn.setOnClickListener(new SwitchClickListener(this, 8));

        // Not cancelable, so outside taps do nothing and the back key reaches
        // NumberMemoryBackKeyListener instead of silently closing the dialog.
        pauseDialog.setCancelable(false);
        pauseDialog.setOnKeyListener(new NumberMemoryBackKeyListener(this));
        pauseDialog.show();
    }

    // 3-2-1 countdown shown over the game before a round starts
    public final void showCountdown() {
        // The overlay and digit are stacked on top of gameRoot inside its parent; the cast
        // requires that parent to be a ViewGroup.
        ViewGroup container = (ViewGroup) gameRoot.getParent();

        View overlay = new View(this);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        container.addView(overlay);

        TextView countdownText = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        countdownText.setLayoutParams(params);
        countdownText.setTextSize(120);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTypeface(null, Typeface.BOLD);
        container.addView(countdownText);

        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(300).start();

        // A one-element array lets the anonymous runnable below decrement the count, which a plain
        // local could not.
        final int[] count = {3};
        countdownText.setText(String.valueOf(count[0]));
        countdownText.setAlpha(0f);
        countdownText.setScaleX(0.5f);
        countdownText.setScaleY(0.5f);
        countdownText.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();

        // Timeline: "3" appears at once, the runnable shows "2" at 1000 ms and "1" at 2000 ms, and
        // at 3000 ms the count hits 0. Both views then fade over 300 ms and the start task runs at
        // the end of the overlay fade.
        handler.postDelayed(new CountdownRunnable() {
            @Override
            public void run() {
                count[0]--;
                if (count[0] > 0) {
                    countdownText.setText(String.valueOf(count[0]));
                    countdownText.setScaleX(0.5f);
                    countdownText.setScaleY(0.5f);
                    countdownText.setAlpha(0f);
                    countdownText.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
                    handler.postDelayed(this, 1000);
                } else {
                    countdownText.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(300).start();
                    overlay.animate().alpha(0f).setDuration(300)
                            .withEndAction(new NumberMemoryStartTask(this, container, countdownText, overlay)).start();
                }
            }
        }, 1000);
    }

    @Override
    public final void onStepStart(int maxDigits) {
        if (scoreText != null) {
            scoreText.setText(String.valueOf(maxDigits));
        }
    }

    @Override
    public final void onTextChanged(String text) {
        if (numberDisplay != null) {
            numberDisplay.setText(text);
        }
    }

    @Override
    public final void onTextSet(String numberText) {
        if (numberDisplay != null) {
            numberDisplay.setText(numberText);
        }
        setNumpadEnabled(false);
    }

    @Override
    public final void onIndexSet(int digitCount) {
        if (numberDisplay != null) {
            // During the memorise phase the display shows only how many digits are coming, and
            // input stays locked.
            numberDisplay.setText(digitCount + "位数");
        }
        if (hintText != null) {
            hintText.setText("记住数字！");
        }
        setNumpadEnabled(false);
    }

    @Override
    public final void onStepDone(int remainingSeconds) {
        if (timerText != null) {
            timerText.setText(String.valueOf(remainingSeconds));
            // Turns red at 10 seconds or less: 11 shows dark text, 10 shows red.
            timerText.setTextColor(Color.parseColor(remainingSeconds <= 10 ? "#FF3B30" : "#2C3E50"));
        }
    }

    @Override
    public final void onEditFinished() {
        if (numberDisplay != null) {
            numberDisplay.setText("");
        }
        if (hintText != null) {
            hintText.setText("请输入数字");
        }
        setNumpadEnabled(true);
    }

    @Override
    public final void onEditToggled(boolean isCorrect) {
        // Earlier result views are removed first, so rapid answers replace the flash instead of
        // stacking dim layers.
        ViewGroup container = (ViewGroup) gameRoot.getParent();

        if (resultText != null) {
            container.removeView(resultText);
            resultText = null;
        }
        if (overlayView != null) {
            container.removeView(overlayView);
            overlayView = null;
        }

        overlayView = new View(this);
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlayView.setBackgroundColor(Color.parseColor("#80000000"));
        container.addView(overlayView);

        resultText = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        resultText.setLayoutParams(params);
        resultText.setTextSize(120);
        resultText.setTypeface(null, Typeface.BOLD);
        // A correct answer shows a green tick, a wrong one a red cross.
        resultText.setText(isCorrect ? "✓" : "✗");
        resultText.setTextColor(isCorrect ? Color.parseColor("#4CAF50") : Color.parseColor("#FF3B30"));
        container.addView(resultText);

        overlayView.setAlpha(0f);
        overlayView.animate().alpha(1f).setDuration(200).start();

        resultText.setAlpha(0f);
        resultText.setScaleX(0.3f);
        resultText.setScaleY(0.3f);
        resultText.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();

        // After 500 ms a DialogActionRunnable with code 1 gets the container. It goes through
        // handler, so onDestroy cancels it if the screen closes first.
        handler.postDelayed(new DialogActionRunnable(1, this, container), 500);
    }

    /**
     * The symbol view of the current result flash; null when no flash is on screen.
     */
    public TextView resultText;

    /**
     * The 3-2-1 countdown step; the start task it posts reaches the game through activity.
     */
    public abstract class CountdownRunnable implements Runnable {
        /**
         * Captures the enclosing activity, because inside the runnable `this` refers to the
         * runnable itself.
         */
        public final NumberMemoryGameActivity activity = NumberMemoryGameActivity.this;
    }

    @Override
    public final void onStepUpdate(int bestDigitCount, int histBest, int accuracy) {

        // Report the result back when launched from the brain age test
        if (getIntent().getBooleanExtra("from_brain_age_test", false)) {
            // Without a task_number extra the result is stored as task 1.
            int taskNumber = getIntent().getIntExtra("task_number", 1);
            // Five points per digit, capped at 100: a best of 12 digits gives 60, and 20 or more
            // gives 100.
            int score = Math.min(100, bestDigitCount * 5);
            BrainAgeTestActivity.saveTaskResult(this, taskNumber, score);
        }

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View overView = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
        dialog.setContentView(overView);

        if (dialog.getWindow() != null) {
            // DialogUtils.prepareWindow supplies the window attributes; only the width is
            // overridden before they are applied.
            WindowManager.LayoutParams params = DialogUtils.prepareWindow(0, dialog.getWindow(), dialog);
            params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            dialog.getWindow().setAttributes(params);
        }

        TextView finalScoreText = overView.findViewById(R.id.final_score_text);
        TextView bestScoreText = overView.findViewById(R.id.best_score_text);
        TextView avgScoreText = overView.findViewById(R.id.avg_score_text);
        Button restartBtn = overView.findViewById(R.id.btn_restart);
        Button backHomeBtn = overView.findViewById(R.id.btn_back_home);

        View errorInfoContainer = overView.findViewById(R.id.error_info_container);
        if (errorInfoContainer != null) {
            errorInfoContainer.setVisibility(View.GONE);
        }

        finalScoreText.setText(String.valueOf(bestDigitCount));
        // A negative value marks an absent statistic and is shown as "--".
        bestScoreText.setText(histBest >= 0 ? String.valueOf(histBest) : "--");
        avgScoreText.setText(accuracy >= 0 ? String.valueOf(accuracy) : "--");

        restartBtn.setOnClickListener(new app.brain.callbacks.SwitchClickListener(5, this, dialog));

        backHomeBtn.setOnClickListener(new app.brain.callbacks.ActionClickListener2(this, dialog, 4));

        // Only the restart and home buttons can close this dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public final void onBackPressed() {
        // The cast relies on createPresenter returning a NumberMemoryPresenter. While a round
        // runs, back pauses the game instead of leaving the screen.
        NumberMemoryPresenter memoryPresenter = (NumberMemoryPresenter) presenter;
        if (memoryPresenter.running) {
            memoryPresenter.pause();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops every pending countdown or result step so none touches views of the destroyed
        // activity, and dismisses an open pause dialog so its window is not left attached.
        handler.removeCallbacksAndMessages(null);
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }
}

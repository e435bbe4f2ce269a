/*
 * Runs a timed game of single-digit sums and differences: a 3-2-1 overlay counts in, equations are
 * shown one at a time, each is slid off screen, and the player enters digits on a keypad. All
 * delayed steps are posted to one main-thread Handler, which restartGame and onDestroy clear in
 * full, so any new timed step must go through it to be cancelled with the rest. Game state sits in
 * public fields that the listener and task objects built with this activity read and change. The
 * number of equations shown per round comes from the "starting_level" intent extra.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.task.EmptyPageA;

import app.brain.actions.ActionClickListener2;
import app.brain.actions.SwitchClickListener;
import app.brain.actions.TaskClickListener;
import app.brain.actions.ViewClickDispatcher;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.activity.repair.DelayedActionRunnable;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.brain.callbacks.DialogDismissListener;
import app.brain.callbacks.DispatchRunnable2;
import app.brain.callbacks.BrainClickListener;

import app.brain.callbacks2.ActivityBackKeyListener;
import app.brain.callbacks2.DevilCalculationStartTask;
import app.brain.callbacks2.DevilCalculationTimer;
import app.brain.callbacks2.DevilDigitClickListener;
import app.brain.callbacks2.GameStepTask;

import com.obvetro.retouch.activity.repair.NumberMemoryWrongTask;

import app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import app.util.DeviceUtils;

public class DevilCalculationGameActivity extends BaseMvpActivity {

    public static final int DEFAULT_VALUE = 0;

    // ==================== 算式数据结构 ====================

    public static final class Equation {
        public final int left;
        public final int right;
        public final boolean isAdd;
        public final int result;

        /**
         * The result is computed once here; generateEquation keeps sums at most 9 and differences
         * at least 0, so results stay within 0..9.
         */
        public Equation(int left, int right, boolean isAdd) {
            this.left = left;
            this.right = right;
            this.isAdd = isAdd;
            this.result = isAdd ? left + right : left - right;
        }

        /**
         * Builds only the left side, for example "7-3"; the equals sign is shown by its own view.
         */
        public final String toExpression() {
            return left + (isAdd ? "+" : "-") + right;
        }
    }

    // ==================== 游戏 UI 控件 ====================

    // 题目移出动画，用于取消
    public ObjectAnimator translateAnimator;
    /**
     * Paired with translateAnimator; both are cancelled with their listeners removed before a new
     * slide-out starts, and both are set back to null when it ends.
     */
    public ObjectAnimator fadeAnimator;

    public View gamePanel;
    public View resultPanel;
    public View resultButtons;
    public TextView nBackLevelText;
    public TextView countdownText;
    public View feedbackOverlay;
    public TextView resultScoreText;
    public TextView resultLevelText;
    public TextView resultAccuracyText;
    public TextView resultTitleText;
    public TextView highScoreText;
    public TextView currentQuestionText;
    public TextView currentEqualsText;
    public TextView questionNumberText;
    public TextView answerNumberText;
    public TextView answerQuestionText;
    public TextView answerBoxText;
    public TextView answerFeedbackText;
    public View questionMarksContainer;
    public Dialog pauseDialog;
    public ProgressBar levelProgress;
    public TextView progressText;

    // 计时任务，重新开始时从 Handler 中移除
    public DevilCalculationTimer pendingRunnable;

    // ==================== 游戏状态 ====================

    public boolean playing = false;
    /**
     * Set by showPauseDialog; only showPauseDialog in this class writes it.
     */
    public boolean paused = false;
    /**
     * Read from the intent once in initViews; nextQuestion copies it into pendingQuestions, so it
     * sets how many equations make up one round.
     */
    public int startingLevel = 1;
    public int currentLevel = 1;
    public int roundCount = 1;
    public int score = 0;
    /**
     * Shown by updateTimer as minutes and seconds, so 180 reads "3:00".
     */
    public int secondsLeft = 180;
    public int answerIndex = 0;
    /**
     * nextQuestion sets this to 1 each time it shows a first equation.
     */
    public int answerPhase = 0;
    /**
     * Equations still to show in this round; nextQuestion loads it from startingLevel and takes
     * one off for the equation it shows, and advanceAfterAnswer branches on whether any remain.
     */
    public int pendingQuestions = 0;
    public int correctAnswers = 0;
    /**
     * Drives the progress bar and the "NN / 20" label in updateProgress.
     */
    public int answeredCount = 0;
    /**
     * advanceAfterAnswer only moves on when this is 0; nextQuestion resets it to 0.
     */
    public int awaitingAnswer = 0;
    /**
     * Digits typed so far; updateAnswerBox shows "?" while it is empty.
     */
    public final StringBuilder answerBuffer = new StringBuilder();
    /**
     * Each equation that nextQuestion shows is appended here, in display order.
     */
    public final ArrayList<Equation> questionHistory = new ArrayList<>();
    public final Random random = new Random();
    /**
     * Bound to the main looper so posted steps may touch views directly; restartGame and onDestroy
     * remove every callback from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ==================== 页面生命周期 ====================

    // 题目展示结束后移出题目，再按是否还有待出的题目分别继续
    public static void advanceAfterAnswer(DevilCalculationGameActivity activity) {
        // Does nothing while not playing or while an answer is still awaited, so stray calls after
        // the game ends cannot start another slide-out.
        if (activity.playing && activity.awaitingAnswer == 0) {
            if (activity.pendingQuestions > 0) {
                activity.animateOutThen(new DelayedActionRunnable(activity, 1));
            } else {
                activity.animateOutThen(new NumberMemoryWrongTask(activity, 1));
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_devil_calculation_game;
    }

    @Override
    public final void initViews() {
        // Hides the action bar when there is one, then makes the status and navigation bars
        // transparent; the translucent flags are cleared because the transparent colours only take
        // effect when the window draws the bar backgrounds itself.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        gamePanel = findViewById(R.id.game_panel);
        resultPanel = findViewById(R.id.result_panel);
        resultButtons = findViewById(R.id.result_buttons);
        nBackLevelText = findViewById(R.id.tv_n_back_level);
        countdownText = findViewById(R.id.tv_countdown);
        feedbackOverlay = findViewById(R.id.feedback_overlay);
        TextView feedbackText = findViewById(R.id.tv_feedback);
        resultScoreText = findViewById(R.id.tv_result_score);
        resultLevelText = findViewById(R.id.tv_result_n_level);
        resultAccuracyText = findViewById(R.id.tv_result_accuracy);
        resultTitleText = findViewById(R.id.tv_result_title);
        highScoreText = findViewById(R.id.tv_high_score);
        currentQuestionText = findViewById(R.id.tv_current_question);
        currentEqualsText = findViewById(R.id.tv_current_equals);
        questionNumberText = findViewById(R.id.tv_current_question_number);
        answerNumberText = findViewById(R.id.tv_answer_number);
        answerQuestionText = findViewById(R.id.tv_answer_question);
        answerBoxText = findViewById(R.id.tv_answer_box);
        answerFeedbackText = findViewById(R.id.tv_answer_feedback);
        questionMarksContainer = findViewById(R.id.question_marks_container);
        levelProgress = findViewById(R.id.progress_level);
        progressText = findViewById(R.id.tv_progress_text);

        // Each button is looked up with a null check, so a layout without that button still loads;
        // the number passed to each listener is kept exactly as the listener classes expect.
        View backButton = findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new BrainClickListener(this, 5));
        }

        View pauseButton = findViewById(R.id.btn_pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new DialogDismissListener(this, 4));
        }

        View restartButton = findViewById(R.id.btn_restart);
        if (restartButton != null) {
            restartButton.setOnClickListener(new app.brain.actions.BrainClickListener(this, 5));
        }

        View homeButton = findViewById(R.id.btn_home);
        if (homeButton != null) {
            homeButton.setOnClickListener(new SwitchClickListener(this, 5));
        }

        View clearButton = findViewById(R.id.btn_clear);
        if (clearButton != null) {
            clearButton.setOnClickListener(new TaskClickListener(this, 6));
        }

        View confirmButton = findViewById(R.id.btn_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ActionClickListener2(this, 3));
        }

        // Each keypad button gets a listener carrying its own digit, from 0 to 9.
        bindNumberButton(R.id.btn_num_0, 0);
        bindNumberButton(R.id.btn_num_1, 1);
        bindNumberButton(R.id.btn_num_2, 2);
        bindNumberButton(R.id.btn_num_3, 3);
        bindNumberButton(R.id.btn_num_4, 4);
        bindNumberButton(R.id.btn_num_5, 5);
        bindNumberButton(R.id.btn_num_6, 6);
        bindNumberButton(R.id.btn_num_7, 7);
        bindNumberButton(R.id.btn_num_8, 8);
        bindNumberButton(R.id.btn_num_9, 9);

        // A missing extra gives level 1, so a round is then a single equation.
        startingLevel = getIntent().getIntExtra("starting_level", 1);
        currentLevel = startingLevel;
        startCountdown();
    }

    // ==================== 动画系统 ====================

    public final void animateOutThen(final Runnable nextAction) {
        // Without the question view there is nothing to animate, so the follow-up runs at once and
        // synchronously.
        if (currentQuestionText == null) {
            nextAction.run();
            return;
        }

        currentQuestionText.animate().cancel();
        if (currentEqualsText != null) {
            currentEqualsText.animate().cancel();
        }

        // Listeners are removed before cancel because cancel also fires onAnimationEnd; otherwise
        // the earlier slide-out would run its own follow-up a second time.
        if (translateAnimator != null) {
            translateAnimator.removeAllListeners();
            translateAnimator.cancel();
            translateAnimator = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }

        // Resets any half-finished state so every slide-out starts from the resting position at
        // full opacity.
        currentQuestionText.setTranslationY(0);
        currentQuestionText.setAlpha(1f);
        currentQuestionText.setVisibility(View.VISIBLE);
        // Clipping stops the text from drawing outside its container while it moves 500 pixels
        // down.
        View questionContentContainer = findViewById(R.id.question_content_container);
        if (questionContentContainer instanceof ViewGroup) {
            ((ViewGroup) questionContentContainer).setClipChildren(true);
            ((ViewGroup) questionContentContainer).setClipToPadding(true);
        }

        if (currentEqualsText != null) {
            currentEqualsText.setVisibility(View.VISIBLE);
            currentEqualsText.setAlpha(1f);
            currentEqualsText.setTranslationY(0);
        }

        // The slide lasts 600 ms and speeds up as it goes; the fade below starts at 200 ms and
        // lasts 400 ms, so both end together at 600 ms.
        translateAnimator = ObjectAnimator.ofFloat(currentQuestionText, "translationY", 0, 500f);
        translateAnimator.setDuration(600);
        translateAnimator.setInterpolator(new AccelerateInterpolator(1.5f));

        fadeAnimator = ObjectAnimator.ofFloat(currentQuestionText, "alpha", 1f, 0f);
        fadeAnimator.setDuration(400);
        fadeAnimator.setStartDelay(200);

        // Only the slide carries an end listener, and it stands for both animations because they
        // finish at the same moment.
        translateAnimator.addListener(new HideViewsListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (fadeAnimator != null) {
                    fadeAnimator.removeAllListeners();
                    fadeAnimator.cancel();
                    fadeAnimator = null;
                }
                translateAnimator = null;

                // The view is put back in place and fully visible right away so that the next
                // equation's text appears where it belongs.
                currentQuestionText.setTranslationY(0);
                currentQuestionText.setAlpha(1f);
                currentQuestionText.setVisibility(View.VISIBLE);
                if (currentEqualsText != null) {
                    currentEqualsText.setVisibility(View.VISIBLE);
                    currentEqualsText.setAlpha(1f);
                    currentEqualsText.setTranslationY(0);
                }

                // Posting instead of calling directly lets the animator finish its own end
                // handling before the follow-up runs; this here is the listener, and it reaches
                // the activity through its activity field.
                mainHandler.post(new DispatchRunnable2(2, this, nextAction));
            }
        });

        translateAnimator.start();
        fadeAnimator.start();
    }

    public final Equation generateEquation() {
        // Addition picks left in 1..8 and right in 1..(9 - left), so for left = 8 the right side
        // can only be 1 and the sum is 9; the sum never exceeds 9.
        boolean isAdd = random.nextBoolean();
        int left;
        int right;
        if (isAdd) {
            left = random.nextInt(8) + 1;
            int maxRight = Math.max(1, 9 - left);
            right = random.nextInt(maxRight) + 1;
        } else {
            // Subtraction picks left in 2..9 and right in 1..left, so the difference runs from 0
            // (for example 5-5) up to left - 1.
            left = random.nextInt(8) + 2;
            right = random.nextInt(left) + 1;
            if (left - right < 0) {
                right = left;
            }
        }
        return new Equation(left, right, isAdd);
    }

    public final void restartGame() {
        // Passing null removes every pending callback and message, including countdown steps and
        // question timers from the run being abandoned.
        mainHandler.removeCallbacksAndMessages(null);
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        if (resultPanel != null) resultPanel.setVisibility(View.GONE);
        if (gamePanel != null) gamePanel.setVisibility(View.VISIBLE);
        if (currentQuestionText != null) {
            currentQuestionText.setText("");
        }
        if (answerBoxText != null) {
            answerBoxText.setText("？");
        }
        startCountdown();
    }

    public final void bindNumberButton(int viewId, final int value) {
        View numberButton = findViewById(viewId);
        if (numberButton != null) {
            // The listener gets this activity and the digit it adds.
            numberButton.setOnClickListener(new DevilDigitClickListener(this, value));
        }
    }

    public final void startCountdown() {
        // The overlay and the number are added on top of the window's content frame, which is why
        // FrameLayout parameters with centre gravity apply to the number.
        final ViewGroup content = findViewById(android.R.id.content);
        final View overlay = new View(this);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A mostly opaque black overlay dims the game screen while the count runs.
        overlay.setBackgroundColor(Color.parseColor("#CC000000"));
        content.addView(overlay);

        final TextView countdownView = new TextView(this);
        FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        countdownParams.gravity = Gravity.CENTER;
        countdownView.setLayoutParams(countdownParams);
        countdownView.setTextSize(100);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setTypeface(null, Typeface.BOLD);
        content.addView(countdownView);

        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(300).start();

        // A one-element array lets the anonymous runnable change the count it captured.
        final int[] counter = {3};
        countdownView.setText(String.valueOf(counter[0]));
        countdownView.setAlpha(0.0f);
        countdownView.setScaleX(0.5f);
        countdownView.setScaleY(0.5f);
        countdownView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();

        // The same runnable is posted again every 1000 ms: 3 shows at once, 2 at one second, 1 at
        // two seconds, and at three seconds the count reaches 0.
        mainHandler.postDelayed(new CountdownRunnable() {
            @Override
            public void run() {
                counter[0]--;
                // At 0 both views fade out over 300 ms, and the start task is posted 320 ms later
                // so it runs just after the fade has finished.
                if (counter[0] <= 0) {
                    countdownView.animate().alpha(0.0f).scaleX(1.5f).scaleY(1.5f).setDuration(300).start();
                    overlay.animate().alpha(0.0f).setDuration(300).start();
                    // The runnable is passed so the task can reach the activity through its
                    // activity field, together with the two views it must remove from the content
                    // frame.
                    mainHandler.postDelayed(new DevilCalculationStartTask(this, content, countdownView, overlay), 320);
                } else {
                    countdownView.setText(String.valueOf(counter[0]));
                    countdownView.setScaleX(0.5f);
                    countdownView.setScaleY(0.5f);
                    countdownView.setAlpha(0.0f);
                    countdownView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                    // Each number fades and scales in from half size before the next step is
                    // posted.
                    mainHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    public final void nextQuestion() {
        // The round counter is reset even when not playing, so a later call begins with a full
        // round.
        pendingQuestions = startingLevel;
        awaitingAnswer = 0;

        // INVISIBLE keeps the answer area's space in the layout, so the question area does not
        // shift while equations are shown.
        View answerAreaLayout = findViewById(R.id.answer_area);
        if (answerAreaLayout != null) {
            answerAreaLayout.setVisibility(View.INVISIBLE);
        }

        if (playing) {
            Equation question = generateEquation();
            questionHistory.add(question);
            answerPhase = 1;
            // The shown equation is always labelled as the first of the round here.
            updateQuestionNumber(1);

            if (currentQuestionText != null) {
                currentQuestionText.setText(question.toExpression());
                currentQuestionText.setVisibility(View.VISIBLE);
                currentQuestionText.setAlpha(1f);
            }
            if (currentEqualsText != null) {
                currentEqualsText.setVisibility(View.VISIBLE);
                currentEqualsText.setAlpha(1f);
            }

            // One equation has now been shown; with startingLevel 3 this leaves 2 still to come.
            pendingQuestions--;
            // The next game step runs two seconds after the equation appears.
            mainHandler.postDelayed(new GameStepTask(this, 1), 2000);
        }
    }

    public final void showPauseDialog() {
        // Pausing only applies while a game is running; before the countdown ends or after the
        // result, the call does nothing.
        if (!playing) return;

        paused = true;
        // The dialog is built once and reused for every later pause, so its listeners are attached
        // only once.
        if (pauseDialog == null) {
            pauseDialog = new Dialog(this);
            pauseDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
            pauseDialog.setContentView(dialogView);

            if (pauseDialog.getWindow() != null) {
                pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = pauseDialog.getWindow().getAttributes();
                // The dialog takes 80 percent of the display width, for example 864 pixels on a
                // 1080-pixel-wide screen.
                params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
                pauseDialog.getWindow().setAttributes(params);
            }

            AppCompatButton resumeButton = dialogView.findViewById(R.id.btn_resume);
            AppCompatButton restartButton = dialogView.findViewById(R.id.btn_restart);
            AppCompatButton exitButton = dialogView.findViewById(R.id.btn_exit);

            if (resumeButton != null) {
                resumeButton.setOnClickListener(new ClickDispatchListener(this, 5));
            }
            if (restartButton != null) {
                restartButton.setOnClickListener(new ActionClickListener(this, 5));
            }
            if (exitButton != null) {
                exitButton.setOnClickListener(new ViewClickDispatcher(this, 4));
            }

            // Not cancellable, so touching outside or pressing back cannot dismiss it without one
            // of its buttons; back is routed to the key listener instead.
            pauseDialog.setCancelable(false);
            pauseDialog.setOnKeyListener(new ActivityBackKeyListener(this, 0));
        }

        pauseDialog.show();
    }

    public final void updateAnswerBox() {
        if (answerBoxText != null) {
            String value = answerBuffer.toString();
            // An empty buffer shows "?" so the box never looks blank.
            answerBoxText.setText(value.isEmpty() ? "?" : value);
        }
    }

    public final void updateTimer() {
        if (countdownText != null) {
            // Whole minutes and remaining seconds, padded to two digits: 75 seconds becomes
            // "1:15".
            int minutes = secondsLeft / 60;
            int seconds = secondsLeft % 60;
            countdownText.setText(String.format("%d:%02d", minutes, seconds));
            // The time turns red at 30 seconds or less and is dark grey otherwise.
            countdownText.setTextColor(secondsLeft <= 30 ? 0xFFF44336 : 0xFF1A1A1A);
        }
    }

    public final void updateNBackLabel() {
        if (nBackLevelText != null) {
            nBackLevelText.setText("快速\n" + startingLevel + "溯答");
        }
    }

    public final void updateProgress() {
        if (levelProgress != null) {
            // The bar's position is the number of answers given so far.
            levelProgress.setProgress(answeredCount);
        }
        if (progressText != null) {
            // The total in the label is fixed at 20, so 7 answers read "07 / 20".
            progressText.setText(String.format(Locale.getDefault(), "%02d / %d", answeredCount, 20));
        }
    }

    public final void updateQuestionNumber(int index) {
        if (questionNumberText != null) {
            questionNumberText.setText(index + "题");
        }
    }

    @Override
    public final void onBackPressed() {
        // While playing, back opens the pause dialog instead of leaving the screen.
        if (playing) {
            showPauseDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the handler keeps delayed steps from touching the views of a destroyed
        // activity.
        mainHandler.removeCallbacksAndMessages(null);
        // A dialog still showing is dismissed so its window does not outlive the activity.
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageA();
    }

    /**
     * The 3-2-1 countdown step; the start task it posts reaches the game through activity.
     */
    public abstract class CountdownRunnable implements Runnable {
        /**
         * Set when each countdown runnable is created, so code that receives only the runnable can
         * still reach the activity.
         */
        public final DevilCalculationGameActivity activity = DevilCalculationGameActivity.this;
    }

    /**
     * End of the question slide-out; DispatchRunnable2 restores the views through activity.
     */
    public abstract class HideViewsListener extends AnimatorListenerAdapter {
        public final DevilCalculationGameActivity activity = DevilCalculationGameActivity.this;
    }
}

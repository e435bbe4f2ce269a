/*
 * Runs a color-word reaction game: a word naming one of eight colors is drawn in a second color on
 * a circle of a third, and the player must pick, from three colored circles, whichever of the
 * three a hint asks for. initViews wires the views and listeners, copies the difficulty extra into
 * the presenter's mode, then startCountdown shows a 3-2-1 overlay whose last step hands off to a
 * DelayedViewRemoveTask. The StepCallback methods update score, timer and the second counter, and
 * show the game-over and pause dialogs; onStepReset builds a round with prepareRound and then
 * restarts ticking. prepareRound fills the four index fields, and answerIndex records which of the
 * three slots holds the correct color. One handler carries both the countdown ticks and the
 * highlight restore, and all its pending posts are cleared in startCountdown and onDestroy.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.task.CountdownPresenter;
import app.task.HomeDataUtils;

import app.brain.actions.DialogUtils;
import app.brain.actions.SwitchClickListener;
import app.brain.actions.TaskClickListener;

import app.brain.callbacks.ActionClickListener2;
import app.brain.callbacks.BrainClickListener;
import app.brain.callbacks.OptionClickListener;

import app.brain.callbacks2.ColorReactionScoreListener;
import app.brain.callbacks2.DelayedViewRemoveTask;
import app.brain.callbacks2.DialogKeyListener;

import app.brain.view.StepCallback;

import app.util.DeviceUtils;

import app.mvp.BasePresenter;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.ReactionClickListener;
import com.obvetro.retouch.activity.repair.brain.BrainAgeTestActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ColorReactionGameActivity extends BaseMvpActivity implements StepCallback {

    public static final int ZERO_VALUE;

    public View gameScreen;
    public TextView wordText;

    public TextView questionHintText;
    public View centerCircle;
    /**
     * Slot i here is the colored circle inside optionButtons[i]; both arrays hold three entries,
     * matching the three options prepareRound lays out.
     */
    public View[] optionCircles;

    /**
     * A position in this array is the color identifier stored in wordIndex, textColorIndex and
     * backgroundIndex; each entry pairs a display name with an ARGB value from Color.parseColor.
     */
    public final ColorOption[] colorOptions = {
            new ColorOption("\u7ea2\u8272", Color.parseColor("#e0464d")),    // 0 \u7ea2
            new ColorOption("\u6a59\u8272", Color.parseColor("#f27f1b")),    // 1 \u6a59
            new ColorOption("\u9ec4\u8272", Color.parseColor("#ffcc00")),    // 2 \u9ec4
            new ColorOption("\u84dd\u8272", Color.parseColor("#001eff")),    // 3 \u84dd
            new ColorOption("\u7d2b\u8272", Color.parseColor("#a546e0")),    // 4 \u7d2b
            new ColorOption("\u7c89\u8272", Color.parseColor("#ff5c8f")),    // 5 \u7c89
            new ColorOption("\u68d5\u8272", Color.parseColor("#8c4a4a")),    // 6 \u68d5
            new ColorOption("\u9752\u8272", Color.parseColor("#63e0d6"))     // 7 \u9752
    };

    /**
     * These stay -1 until the first prepareRound; after that the first three are distinct
     * positions in colorOptions.
     */
    public int wordIndex = -1;
    public int textColorIndex = -1;
    public int backgroundIndex = -1;
    /**
     * Unlike the three fields above, this is a slot position 0..2 in optionButtons, not a
     * colorOptions position.
     */
    public int answerIndex = -1;

    /**
     * Created during activity construction, so it posts to the main looper, where every view
     * change in this class runs.
     */
    public final Handler handler = new Handler();
    public final Random random = new Random();

    /**
     * Built once on the first onStepCancelled and reused afterwards, so its listeners are wired
     * only once.
     */
    public Dialog pauseDialog;

    public View[] optionButtons;
    public TextView scoreText;

    public TextView difficultyText;

    public TextView countdownText;

    static {
        ZERO_VALUE = 0;
    }

    @Override

    public final BasePresenter createPresenter() {
        // Several methods cast presenter to CountdownPresenter, so this must keep returning that
        // type.
        return new CountdownPresenter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_color_reaction_game;
    }

    @Override
    public final void initViews() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The translucent flags are cleared so the transparent colors set on the next lines apply;
        // the layout flags below let content draw behind both bars.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        gameScreen = findViewById(R.id.game_screen);
        wordText = findViewById(R.id.word_text);
        scoreText = findViewById(R.id.score_text);
        difficultyText = findViewById(R.id.difficulty_text);
        questionHintText = findViewById(R.id.question_hint_text);
        countdownText = findViewById(R.id.countdown_text);
        centerCircle = findViewById(R.id.center_circle_bg);

        // Exactly three buttons; prepareRound's loop over 3 options relies on this size.
        optionButtons = new View[3];
        optionButtons[0] = findViewById(R.id.option_btn_0);
        optionButtons[1] = findViewById(R.id.option_btn_1);
        optionButtons[2] = findViewById(R.id.option_btn_2);

        optionCircles = new View[3];
        optionCircles[0] = findViewById(R.id.option_circle_0);
        optionCircles[1] = findViewById(R.id.option_circle_1);
        optionCircles[2] = findViewById(R.id.option_circle_2);

        View backBtn = findViewById(R.id.pause_btn_game);
        // The pause button is optional in the layout, so it is wired only when present.
        if (backBtn != null) {
            backBtn.setOnClickListener(new BrainClickListener(this, 4));
        }

        for (int i = 0; i < optionButtons.length; i++) {
            // Each listener gets its slot index i, which matches the slot positions used for
            // answerIndex.
            optionButtons[i].setOnClickListener(new ReactionClickListener(i, 1, this));
        }

        // 从 Intent 读取难度等级，设置到 Presenter
        String difficultyStr = getIntent().getStringExtra("difficulty");
        // Without the extra, the presenter's mode is left untouched; a string the parser rejects
        // with IllegalArgumentException, which also covers NumberFormatException, falls back to
        // mode 2.
        if (difficultyStr != null) {
            try {
                int level = HomeDataUtils.parseColorReactionDifficulty(difficultyStr);
                ((CountdownPresenter) presenter).mode = level;
            } catch (IllegalArgumentException e) {
                ((CountdownPresenter) presenter).mode = 2;
            }
        }

        // Runs last, because the countdown attaches its overlay to gameScreen's parent and
        // gameScreen must already be found.
        startCountdown();
    }

    @Override
    public final void onStepBegin(int score) {
        if (scoreText != null) {
            // The score animates from the number currently shown to the new one; text that is not
            // an integer, such as an empty label before the first score, counts as 0. For example,
            // "5" with score 7 runs 5 to 7 over 300 ms.
            int currentScore = 0;
            try {
                String scoreStr = scoreText.getText().toString();
                currentScore = Integer.parseInt(scoreStr);
            } catch (NumberFormatException e) {
                currentScore = 0;
            }

            android.animation.ValueAnimator animator =
                    android.animation.ValueAnimator.ofInt(currentScore, score);
            animator.setDuration(300);
            animator.addUpdateListener(new ColorReactionScoreListener(this));
            animator.start();
        }
    }

    /**
     * 高亮闪烁动画：放大弹跳 + 绿色背景闪烁
     */
    public final void highlightCorrect(View btn) {
        // 闪烁前保存原始背景
        Drawable originalBg = btn.getBackground();

        // 放大弹跳
        ObjectAnimator scaleUp = ObjectAnimator.ofFloat(btn, "scaleX", 1.0f, 1.3f, 1.0f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(btn, "scaleY", 1.0f, 1.3f, 1.0f);
        scaleUp.setDuration(400);
        scaleUpY.setDuration(400);
        scaleUp.setInterpolator(new OvershootInterpolator(2.0f));
        scaleUpY.setInterpolator(new OvershootInterpolator(2.0f));
        // Both axes play together, so the button grows evenly to 1.3x and settles back with
        // overshoot over 400 ms.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleUp, scaleUpY);
        set.start();

        // 绿色背景闪烁
        btn.setBackgroundDrawable(createCircleDrawable(Color.parseColor("#4CAF50")));
        // The elevation raise is set here and is not undone by the restore task below.
        btn.setElevation(24);

        // 恢复原始背景
        handler.postDelayed(() -> {
            // The restore runs at 300 ms, before the 400 ms bounce ends, and it is queued on the
            // shared handler, so startCountdown or onDestroy drops it if it is still pending.
            btn.setBackgroundDrawable(originalBg);
        }, 300);
    }

    /**
     * Takes three distinct colors without replacement from positions 0..7. remove is called with a
     * primitive int, so it removes by position: with nextInt(8)=2 the word is 2, and the pool
     * shrinks to [0,1,3,...], so a following nextInt(7)=2 yields 3.
     */
    public final void prepareRound() {
        ArrayList<Integer> pool = new ArrayList<>();
        for (int i = 0; i < colorOptions.length; i++) {
            pool.add(i);
        }

        wordIndex = pool.remove(random.nextInt(pool.size()));
        textColorIndex = pool.remove(random.nextInt(pool.size()));
        backgroundIndex = pool.remove(random.nextInt(pool.size()));

        wordText.setText(colorOptions[wordIndex].name);
        wordText.setTextColor(colorOptions[textColorIndex].color);
        centerCircle.setBackgroundDrawable(createCircleDrawable(colorOptions[backgroundIndex].color));

        // Type 0 asks for the word's meaning, type 1 for its ink color, and type 2 for the
        // circle's color; each sets its own hint text and picks the matching index as the answer.
        int questionType = random.nextInt(3);
        int correctIndex;
        switch (questionType) {
            case 0:
                questionHintText.setText("\u6587\u5b57\u610f\u4e49");
                correctIndex = wordIndex;
                break;
            case 1:
                questionHintText.setText("\u6587\u5b57\u989c\u8272");
                correctIndex = textColorIndex;
                break;
            default:
                questionHintText.setText("\u80cc\u666f\u989c\u8272");
                correctIndex = backgroundIndex;
                break;
        }

        // The options are exactly the three drawn colors, which are distinct, so indexOf finds the
        // answer in one slot only. For example, a shuffle to [5,2,0] with correctIndex 2 gives
        // answerIndex 1.
        ArrayList<Integer> options = new ArrayList<>();
        options.add(wordIndex);
        options.add(textColorIndex);
        options.add(backgroundIndex);
        Collections.shuffle(options);

        answerIndex = options.indexOf(correctIndex);

        // Each slot is recolored, then pops in with staggered starts: slot 0 at 0 ms, slot 1 at 80
        // ms and slot 2 at 160 ms.
        for (int i = 0; i < 3; i++) {
            int optionIndex = options.get(i);
            optionCircles[i].setBackgroundDrawable(createCircleDrawable(colorOptions[optionIndex].color));

            View btn = optionButtons[i];
            // The start values are applied right away so the buttons do not show at full size
            // while their start delay runs.
            btn.setScaleX(0.3f);
            btn.setScaleY(0.3f);
            btn.setAlpha(0f);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(btn, "scaleX", 0.3f, 1.15f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(btn, "scaleY", 0.3f, 1.15f, 1.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(btn, "alpha", 0f, 1.0f);

            scaleX.setDuration(500);
            scaleY.setDuration(500);
            alpha.setDuration(300);

            scaleX.setInterpolator(new OvershootInterpolator(1.8f));
            scaleY.setInterpolator(new OvershootInterpolator(1.8f));

            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY, alpha);
            set.setStartDelay(i * 80);
            set.start();
        }

        // The word pops in at the same moment as slot 0, with a smaller overshoot than the
        // buttons.
        ObjectAnimator wordScaleX = ObjectAnimator.ofFloat(wordText, "scaleX", 0.5f, 1.1f, 1.0f);
        ObjectAnimator wordScaleY = ObjectAnimator.ofFloat(wordText, "scaleY", 0.5f, 1.1f, 1.0f);
        ObjectAnimator wordAlpha = ObjectAnimator.ofFloat(wordText, "alpha", 0f, 1.0f);

        wordScaleX.setDuration(500);
        wordScaleY.setDuration(500);
        wordAlpha.setDuration(300);

        wordScaleX.setInterpolator(new OvershootInterpolator(1.5f));
        wordScaleY.setInterpolator(new OvershootInterpolator(1.5f));
        wordAlpha.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet wordSet = new AnimatorSet();
        wordSet.playTogether(wordScaleX, wordScaleY, wordAlpha);
        wordSet.start();
    }

    public final void startCountdown() {
        // Clears every pending post, including an earlier countdown or a highlight restore, so a
        // restart never runs two countdowns at once.
        handler.removeCallbacksAndMessages(null);

        // The overlay and number are added to gameScreen's parent so they cover the game; the
        // number is centered only where that parent honors FrameLayout gravity.
        ViewGroup parent = (ViewGroup) gameScreen.getParent();
        final View overlay = new View(this);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        parent.addView(overlay);

        final TextView countdownView = new TextView(this);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        countdownView.setLayoutParams(tvParams);
        countdownView.setTextSize(120);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setTypeface(null, Typeface.BOLD);
        parent.addView(countdownView);

        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(300).start();

        // A one-element array serves as a mutable counter, because the anonymous task can capture
        // only effectively final locals.
        final int[] countdown = {3};
        countdownView.setText(String.valueOf(countdown[0]));
        countdownView.setAlpha(0f);
        countdownView.setScaleX(0.5f);
        countdownView.setScaleY(0.5f);
        countdownView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator())
                .start();

        // The task re-posts itself every second. Trace: 3 shows at once, 2 appears at 1 s, 1 at 2
        // s, and at 3 s the count hits 0, so both views fade out and the removal is posted.
        handler.postDelayed(new StartTask() {
            @Override
            public void run() {
                countdown[0]--;
                if (countdown[0] > 0) {
                    countdownView.setText(String.valueOf(countdown[0]));
                    countdownView.setScaleX(0.5f);
                    countdownView.setScaleY(0.5f);
                    countdownView.setAlpha(0f);
                    countdownView.animate()
                            .alpha(1f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(300)
                            .start();
                    handler.postDelayed(this, 1000);
                } else {
                    countdownView.animate()
                            .alpha(0f)
                            .scaleX(1.5f)
                            .scaleY(1.5f)
                            .setDuration(300)
                            .start();
                    overlay.animate()
                            .alpha(0f)
                            .setDuration(300)
                            .start();
                    // Here this is the StartTask instance. The 320 ms delay is slightly longer
                    // than the 300 ms fades, so the views are removed only after they are
                    // invisible.
                    handler.postDelayed(new DelayedViewRemoveTask(this, parent, countdownView, overlay, 0), 320);
                }
            }
        }, 1000);
    }

    @Override
    public final void onStepIndex(int i) {
        // Values of 3 or less get a different text color from larger ones.
        if (countdownText != null) {
            countdownText.setText(String.valueOf(i));
            countdownText.setVisibility(View.VISIBLE);
            // 时间紧张时变色
            if (i <= 3) {
                countdownText.setTextColor(Color.parseColor("#FF3B30"));
            } else {
                countdownText.setTextColor(Color.parseColor("#EF4444"));
            }
        }
    }

    @Override
    public final void onStepProgress(int score, int best, int average) {
        // Skips the dialog when the activity is finishing or destroyed, since it would have no
        // live window to attach to.
        if (!isFinishing() && !isDestroyed()) {
            // 来自大脑年龄测试，保存结果
            if (getIntent().getBooleanExtra("from_brain_age_test", false)) {
                // When this game is launched from the brain-age test, its result is saved before
                // the dialog opens; the task number defaults to 3.
                int taskNumber = getIntent().getIntExtra("task_number", 3);
                // 缩放得分到0-100范围
                int scaledScore = Math.min(100, score * 4);
                BrainAgeTestActivity.saveTaskResult(this, taskNumber, scaledScore);
            }

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
            dialog.setContentView(view);

            if (dialog.getWindow() != null) {
                android.view.WindowManager.LayoutParams params = DialogUtils.createDialogLayoutParams(0, dialog.getWindow(), dialog);
                // The dialog is sized to 80% of the display width.
                params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
                dialog.getWindow().setAttributes(params);
            }

            TextView finalScore = view.findViewById(R.id.final_score_text);
            TextView bestScore = view.findViewById(R.id.best_score_text);
            TextView avgScore = view.findViewById(R.id.avg_score_text);
            Button restartButton = view.findViewById(R.id.btn_restart);
            Button backHomeButton = view.findViewById(R.id.btn_back_home);

            View errorInfoContainer = view.findViewById(R.id.error_info_container);
            // The layout's error-info section does not apply to this game and is hidden.
            errorInfoContainer.setVisibility(View.GONE);

            finalScore.setText(String.valueOf(score));
            // A negative best or average means there is no value, and "--" is shown instead.
            bestScore.setText(best >= 0 ? String.valueOf(best) : "--");
            avgScore.setText(average >= 0 ? String.valueOf(average) : "--");

            restartButton.setOnClickListener(new ActionClickListener2(this, dialog, 3));
            backHomeButton.setOnClickListener(new OptionClickListener(this, dialog, 3));

            // The dialog cannot be dismissed by back or an outside tap; only its two buttons act.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public final void onStepCancelled() {
        // Shows the pause dialog; it is built only when pauseDialog is null, so later pauses reuse
        // the same instance.
        if (!isFinishing() && !isDestroyed()) {
            if (pauseDialog == null) {
                pauseDialog = new Dialog(this);
                pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                View view = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
                pauseDialog.setContentView(view);

                if (pauseDialog.getWindow() != null) {
                    // The default window background is replaced with transparency, so only the
                    // inflated layout is drawn.
                    pauseDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT)
                    );

                    WindowManager.LayoutParams params = pauseDialog.getWindow().getAttributes();
                    params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
                    pauseDialog.getWindow().setAttributes(params);
                }

                Button continueButton = view.findViewById(R.id.btn_resume);
                Button restartButton = view.findViewById(R.id.btn_restart);
                Button exitButton = view.findViewById(R.id.btn_exit);

                continueButton.setOnClickListener(new app.brain.actions.BrainClickListener(this, 4));
                restartButton.setOnClickListener(new SwitchClickListener(this, 4));
                exitButton.setOnClickListener(new TaskClickListener(this, 5));

                pauseDialog.setCancelable(false);
                // Since the dialog is not cancelable, key presses while paused are handled by
                // DialogKeyListener.
                pauseDialog.setOnKeyListener(new DialogKeyListener(this, 0));
            }

            pauseDialog.show();
        }
    }

    @Override
    public final void onStepFinish(int i) {
        // Values of 10 or less get a warning color.
        if (difficultyText != null) {
            difficultyText.setText(String.valueOf(i));
            difficultyText.setVisibility(View.VISIBLE);
            // 数值较低时变色提示
            if (i <= 10) {
                difficultyText.setTextColor(Color.parseColor("#FF3B30"));
            } else {
                difficultyText.setTextColor(Color.parseColor("#2C3E50"));
            }
        }
    }

    @Override
    public final void onStepReset() {
        // The new round is laid out before ticking restarts, so the timer never runs against stale
        // options.
        prepareRound();
        ((CountdownPresenter) presenter).startTicking();
    }

    @Override
    public final void onBackPressed() {
        // While the presenter is running, back pauses the game instead of leaving; otherwise the
        // normal back behavior applies.
        if (((CountdownPresenter) presenter).running) {
            ((CountdownPresenter) presenter).pause();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks and highlight restores are dropped so they never touch views of
        // a destroyed activity, and a visible pause dialog is dismissed.
        handler.removeCallbacksAndMessages(null);
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }

    /**
     * The countdown step; the task that ends it starts the round through activity.
     */
    public abstract class StartTask implements Runnable {
        /**
         * Gives subclasses the enclosing activity as a plain field, since inside the task this
         * refers to the Runnable.
         */
        public final ColorReactionGameActivity activity = ColorReactionGameActivity.this;
    }

    /**
     * Each call returns a new oval, so views never share one mutable drawable.
     */
    public static GradientDrawable createCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Immutable pair of a display name and an ARGB color int.
     */
    public static final class ColorOption {
        public final String name;
        public final int color;

        public ColorOption(String name, int color) {
            this.name = name;
            this.color = color;
        }
    }
}

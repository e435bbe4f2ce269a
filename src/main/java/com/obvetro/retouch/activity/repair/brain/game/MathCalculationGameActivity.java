/*
 * Runs a timed multiple-choice arithmetic quiz with four answer cards, using a CountdownTimer2
 * presenter and receiving its progress through the ProgressCallback methods. Setup binds the views
 * and click listeners, reads the difficulty from the launching intent and plays a 3-2-1 overlay
 * countdown on the shared handler. Each call to generateQuestion builds one expression for the
 * current difficulty, stores its result in correctAnswer and spreads that value plus three nearby
 * wrong values over the cards. The callbacks animate the score, show a reusable pause dialog,
 * build a game-over dialog and recolour the timer. onDestroy clears the handler so no pending
 * countdown step runs after the activity is gone.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.brain.actions.DialogUtils;
import app.brain.actions.TaskClickListener;
import app.brain.actions.ViewClickDispatcher;
import app.brain.callbacks.DifficultySaveListener;
import app.brain.callbacks.RestartDialogListener;
import app.brain.callbacks2.ActivityBackKeyListener;
import app.brain.callbacks2.AnimatedTextUpdateListener;
import app.brain.callbacks2.MathOptionClickListener;
import app.brain.callbacks2.ViewCleanupRunnable;
import app.brain.view.ProgressCallback;
import app.task.CountdownTimer2;
import app.task.HomeDataUtils;
import app.util.DeviceUtils;

import app.mvp.BasePresenter;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.enums.DifficultyLevels;

import java.util.Random;

/**
 * The layout, presenter and question generator meet here: createPresenter supplies the
 * CountdownTimer2 that later casts of presenter rely on, and the presenter's callbacks drive the
 * dialogs and labels.
 */
public class MathCalculationGameActivity extends BaseMvpActivity implements ProgressCallback {

    public TextView timerText;
    public TextView scoreText;
    public TextView questionText;
    // 4个答案卡片
    public final CardView[] answerCards = new CardView[4];
    // 4个答案文本
    public final TextView[] answerTexts = new TextView[4];

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * activity; the countdown steps and the view cleanup are queued on it.
     */
    public final Handler handler = new Handler();
    public final Random random = new Random();

    /**
     * Overwritten by every generateQuestion run that produces a question, and used there as the
     * centre for the wrong options.
     */
    public int correctAnswer;
    public int difficulty = 2; // 默认难度
    // 暂停对话框
    public Dialog pauseDialog;
    // 当前选中的答案，-1 表示未选择
    public int selectedAnswer = -1;

    @Override
    public final void initViews() {
        // 隐藏 ActionBar（如果存在）
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // 由应用绘制系统栏背景
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // 设置系统栏颜色透明
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        // 内容延伸到系统栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // 初始化视图
        timerText = findViewById(R.id.timer_text);
        scoreText = findViewById(R.id.score_text);
        questionText = findViewById(R.id.question_text);

        // 初始化答案按钮卡片
        answerCards[0] = findViewById(R.id.answer_btn_1);
        answerCards[1] = findViewById(R.id.answer_btn_2);
        answerCards[2] = findViewById(R.id.answer_btn_3);
        answerCards[3] = findViewById(R.id.answer_btn_4);
        // 初始化内部TextView
        answerTexts[0] = findViewById(R.id.answer_text_1);
        answerTexts[1] = findViewById(R.id.answer_text_2);
        answerTexts[2] = findViewById(R.id.answer_text_3);
        answerTexts[3] = findViewById(R.id.answer_text_4);

        // 初始化键响应
        View pauseBtn = findViewById(R.id.pause_btn_game);
        if (pauseBtn != null) {
            pauseBtn.setOnClickListener(new TaskClickListener(this, 9));
        }
        // Index i of answerCards, answerTexts and the option listener all refer to the same slot,
        // so the three arrays must stay in the same order.
        for (int i = 0; i < answerCards.length; i++) {
            if (answerCards[i] != null) {
                answerCards[i].setOnClickListener(new MathOptionClickListener(this, i));
            }
        }
        // 获取难度参数
        String difficultyStr = getIntent().getStringExtra("difficulty");
        // With no extra the default of 2 stays; a string the parser rejects with
        // IllegalArgumentException also falls back to 2 instead of crashing setup.
        if (difficultyStr != null) {
            try {
                difficulty = HomeDataUtils.parseMathCalculationDifficulty(difficultyStr);
            } catch (IllegalArgumentException e) {
                difficulty = 2; // 默认难度
            }
        }
        // Called last so the views and listeners above already exist when the overlay is laid over
        // the content.
        startCountdown();
    }

    /**
     * 生成数学运算题目
     */
    public final void generateQuestion() {
        // The cast holds because createPresenter always returns a CountdownTimer2; while it is not
        // running no question is produced and the cards keep their old values.
        if (!((CountdownTimer2) presenter).running) {
            return;
        }

        // 检查 TextView 是否为 null
        if (questionText == null) {
            return;
        }

        // 根据难度生成数学表达式
        int questionType = DifficultyLevels.ordinal(difficulty);

        // There is no default branch, so a type outside 0 to 3 leaves the previous question text
        // and correctAnswer in place.
        switch (questionType) {
            case 0:
                int op = random.nextInt(2);
                if (op == 0) {
                    int a = random.nextInt(50) + 1;
                    // The bound 100 - a keeps the sum at most 100, for example a = 50 gives b in
                    // 1..50.
                    int b = random.nextInt(100 - a) + 1;
                    correctAnswer = a + b;
                    questionText.setText(a + " + " + b + " = ?");
                } else {
                    int a = random.nextInt(81) + 20;
                    // a is 20..100 and b is 1..a-1, so the difference is always at least 1; a - 1
                    // is at least 19, so nextInt never gets a zero bound.
                    int b = random.nextInt(a - 1) + 1;
                    correctAnswer = a - b;
                    questionText.setText(a + " - " + b + " = ?");
                }
                break;

            case 1:
                int op2 = random.nextInt(4);
                switch (op2) {
                    case 0: {
                        int a = random.nextInt(90) + 10;
                        int b = random.nextInt(50) + 1;
                        int c = random.nextInt(30) + 1;
                        if (random.nextBoolean()) {
                            correctAnswer = a + b - c;
                            questionText.setText(a + " + " + b + " - " + c + " = ?");
                        } else {
                            // With a as low as 10 and b up to 50, this form can give a negative
                            // answer, for example 10 - 50 + 1 = -39.
                            correctAnswer = a - b + c;
                            questionText.setText(a + " - " + b + " + " + c + " = ?");
                        }
                        break;
                    }
                    case 1: {
                        int h = random.nextInt(20) + 10;
                        int i = random.nextInt(20) + 10;
                        correctAnswer = h * i;
                        questionText.setText(h + " × " + i + " = ?");
                        break;
                    }
                    case 2: {
                        int divisor = random.nextInt(15) + 5;
                        int quotient = random.nextInt(20) + 5;
                        correctAnswer = quotient;
                        // The dividend is built as divisor times quotient so the division is
                        // exact, for example divisor 7 and quotient 12 show "84 ÷ 7 = ?" with
                        // answer 12.
                        questionText.setText(divisor * quotient + " ÷ " + divisor + " = ?");
                        break;
                    }
                    case 3: {
                        int a = random.nextInt(20) + 10;
                        int b = random.nextInt(10) + 2;
                        int c = random.nextInt(10) + 2;
                        correctAnswer = (a + b) * c;
                        questionText.setText("(" + a + " + " + b + ") × " + c + " = ?");
                        break;
                    }
                }
                break;

            case 2:
                int op3 = random.nextInt(4);
                switch (op3) {
                    case 0: {
                        int a1 = random.nextInt(50) + 10;
                        int b1 = random.nextInt(10);
                        // Each operand has one decimal digit, for example a1 = 23 and b1 = 4 give
                        // 23.4.
                        double num1 = a1 + b1 / 10.0;

                        int a2 = random.nextInt(30) + 1;
                        int b2 = random.nextInt(10);
                        double num2 = a2 + b2 / 10.0;

                        if (random.nextBoolean()) {
                            // The answer is rounded to the nearest whole number, so 23.4 + 5.7 =
                            // 29.1 is accepted as 29.
                            correctAnswer = (int)Math.round(num1 + num2);
                            questionText.setText(String.format("%.1f + %.1f = ?", num1, num2));
                        } else {
                            correctAnswer = (int)Math.round(num1 - num2);
                            questionText.setText(String.format("%.1f - %.1f = ?", num1, num2));
                        }
                        break;
                    }
                    case 1: {
                        // 同分母分数相加，答案为分子
                        int denominator = random.nextInt(5) + 3;
                        // Denominator is 3..7 and numerator2 is capped at denominator -
                        // numerator1, so the sum never exceeds one whole; for example 5 and 2 give
                        // numerator2 in 1..3 and a sum of at most 5.
                        int numerator1 = random.nextInt(denominator - 1) + 1;
                        int numerator2 = random.nextInt(denominator - numerator1) + 1;
                        correctAnswer = numerator1 + numerator2;
                        questionText.setText(numerator1 + "/" + denominator + " + " + numerator2 + "/" + denominator + " = ?/" + denominator);
                        break;
                    }
                    case 2: {
                        int a3 = random.nextInt(91) + 10;
                        int b3 = random.nextInt(9) + 1;
                        // Integer division drops the fraction, so 37 at 30% is 37 * 3 / 10 = 111 /
                        // 10 = 11 rather than 11.1.
                        correctAnswer = a3 * b3 / 10;
                        // b3 of 1..9 shows a percentage of 10% to 90% in steps of ten.
                        questionText.setText(a3 + " 的 " + b3 * 10 + "% = ?");
                        break;
                    }
                    case 3: {
                        int a = random.nextInt(20) + 5;
                        int b = random.nextInt(10) + 2;
                        int c = random.nextInt(10) + 2;
                        // The sum is the same as the displayed a × b + a × c, just with the terms
                        // swapped.
                        correctAnswer = a * c + a * b;
                        questionText.setText(a + " × " + b + " + " + a + " × " + c + " = ?");
                        break;
                    }
                }
                break;

            case 3:
                int op4 = random.nextInt(3);
                if (op4 == 0) {
                    // 解一元一次方程
                    int coefficient = random.nextInt(9) + 2;
                    int x = random.nextInt(15) + 1;
                    // constant is -10..9, and the sign is printed separately with its absolute
                    // value, so coefficient 3, x 8 and constant -4 give result 20 and the text "3x
                    // - 4 = 20，x = ?"; a zero constant prints as "+ 0".
                    int constant = random.nextInt(20) - 10;
                    int result = coefficient * x + constant;
                    correctAnswer = x;
                    String sign = constant >= 0 ? " + " : " - ";
                    questionText.setText(coefficient + "x" + sign + Math.abs(constant) + " = " + result + "，x = ?");
                } else if (op4 == 1) {
                    // 代数式求值
                    int coefficient = random.nextInt(5) + 2;
                    int x = random.nextInt(10) + 1;
                    int constant = random.nextInt(10) + 1;
                    correctAnswer = coefficient * x + constant;
                    questionText.setText("x = " + x + " 时，" + coefficient + "x + " + constant + " = ?");
                } else if (op4 == 2) {
                    // 二元一次方程组
                    int x = random.nextInt(15) + 5;
                    int y = random.nextInt(10) + 1;
                    correctAnswer = x;
                    // x is 5..19 and y 1..10, so x - y may be zero or negative; x = 7 and y = 3
                    // show "x+y=10，x-y=4，x=?".
                    questionText.setText("x+y=" + (x + y) + "，x-y=" + (x - y) + "，x=?");
                }
                break;
        }
        // 生成答案选项
        int[] answerOptions = new int[4];
        // The correct answer goes into a random slot first so the wrong answers are built around
        // it.
        int correctIndex = random.nextInt(4);
        answerOptions[correctIndex] = correctAnswer;

        // 生成不重复的错误答案
        for (int i = 0; i < 4; i++) {
            if (i != correctIndex) {
                boolean isDuplicated = true;
                // Caps the random search so a correct answer with few valid neighbours, such as a
                // negative one where every candidate is rejected, cannot loop forever.
                int maxAttempts = 50;
                int attempts = 0;
                
                while (isDuplicated && attempts < maxAttempts) {
                    attempts++;
                    int weirdAnswer;
                    // Offsets are -10..9 with zero replaced by ±1, so a candidate always differs
                    // from the correct answer.
                    int offset = random.nextInt(20) - 10;
                    if (offset == 0) {
                        offset = random.nextBoolean() ? 1 : -1;
                    }
                    weirdAnswer = correctAnswer + offset;
                    
                    if (weirdAnswer == correctAnswer || weirdAnswer < 0) {
                        continue;
                    }
                    // 如果weirdAnswer已经存在于4个选项中，那么重新生成
                    isDuplicated = false;
                    // Unfilled slots still hold 0, so a candidate of 0 counts as a duplicate while
                    // any slot is empty; for correct 12 in slot 2, offset -3 gives 9, which is not
                    // in {0, 0, 12, 0} and is taken.
                    for (int j = 0; j < 4; j++) {
                        if (answerOptions[j] == weirdAnswer) {
                            isDuplicated = true;
                            break;
                        }
                    }
                    if (!isDuplicated) {
                        answerOptions[i] = weirdAnswer;
                    }
                }
                // Once all 50 attempts are used, the slot gets correct ± (i + 1), which is
                // non-zero and differs by index, without the duplicate or sign checks.
                if (attempts >= maxAttempts) {
                    int offset = (i+1) * (random.nextBoolean() ? 1 : -1);
                    int weirdAnswer = correctAnswer + offset;
                    answerOptions[i] = weirdAnswer;
                }
            }
        }

        // 填充答案文本
        for (int i = 0; i < 4; i++) {
            if (answerTexts[i] != null) {
                answerTexts[i].setText(String.valueOf(answerOptions[i]));
            }
        }

        // 重置答案卡片
        for (CardView answerCard : answerCards) {
            // Cards from the previous round may have been recoloured or disabled, so each new
            // question restores the base colour and re-enables them.
            if (answerCard != null) {
                // 恢复所有按钮的原始样式
                answerCard.setCardBackgroundColor(Color.parseColor("#5C6BC0"));

                // 启用所有按钮
                answerCard.setEnabled(true);
            }
        }

        // Marks the new question as unanswered.
        selectedAnswer = -1;

        // 问题文本动画
        questionText.setAlpha(0f);
        // Starting small and transparent, the overshoot interpolator lets the text grow slightly
        // past full size before settling.
        questionText.setScaleX(0.8f);
        questionText.setScaleY(0.8f);
        questionText.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(250)
                .setInterpolator(new OvershootInterpolator(1.5f)).start();
    }

    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        // 增加一个倒计时的显示效果
        // 获取根布局
        ViewGroup rootView = findViewById(android.R.id.content);

        // 创建半透明遮罩
        final View overlay = new View(this);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A half-transparent black layer over the whole content dims the game while the numbers
        // count down.
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        rootView.addView(overlay);

        // 创建倒计时文本
        final android.widget.TextView countText = new android.widget.TextView(this);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        countText.setLayoutParams(params);
        countText.setTextSize(120);
        countText.setTextColor(Color.WHITE);
        countText.setTypeface(null, android.graphics.Typeface.BOLD);

        rootView.addView(countText);

        // 遮罩层淡入
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(300).start();

        // 开始3-2-1倒计时
        final int[] count = {3};
        countText.setText(String.valueOf(count[0]));
        countText.setAlpha(0f);
        countText.setScaleX(0.5f);
        countText.setScaleY(0.5f);

        // 第一个数字淡入
        countText.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();

        // Ticks run one second apart: 3 shows at once, 2 after 1 s, 1 after 2 s, and at 3 s the
        // count reaches 0 and the views fade out.
        handler.postDelayed(new StartTimerTask() {
            @Override
            public void run() {
                count[0]--;

                if (count[0] > 0) {
                    // 更新数字
                    countText.setText(String.valueOf(count[0]));
                    countText.setScaleX(0.5f);
                    countText.setScaleY(0.5f);
                    countText.setAlpha(0f);
                    countText.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();

                    // 继续倒计时
                    handler.postDelayed(this, 1000);
                } else {
                    // 倒计时结束，移除倒计时文本和背景
                    countText.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(300).start();
                    overlay.animate().alpha(0f).setDuration(300).start();

                    // Runs 320 ms later, just after the 300 ms fade ends, and is handed this task,
                    // whose activity field leads back to the enclosing activity.
                    handler.postDelayed(new ViewCleanupRunnable(this, rootView, countText, overlay, 1), 320);
                }
            }
        }, 1000);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_math_calculation_game;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new CountdownTimer2();
    }

    @Override
    public final void onProgressStart(final int score) {
        if (scoreText != null) {
            try {
                // Counts from the label's current value to the new score over 250 ms; the update
                // listener receives each intermediate value.
                int currentScore = Integer.parseInt(scoreText.getText().toString());
                ValueAnimator scoreAnimator = ValueAnimator.ofInt(currentScore, score);
                scoreAnimator.setDuration(250);
                scoreAnimator.addUpdateListener(new AnimatedTextUpdateListener(this, 1));
                scoreAnimator.start();
            } catch (NumberFormatException e) {
                // 如果解析失败，直接设置分数
                scoreText.setText(String.valueOf(score));
            }
        }
    }

    @Override
    public final void onProgressCancel() {
        // The dialog is built only once and reused, so later pauses just show it again with its
        // listeners already attached.
        if (pauseDialog == null) {
            pauseDialog = new Dialog(this);
            pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View pauseView = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
            pauseDialog.setContentView(pauseView);
            // 设置窗口参数
            if (pauseDialog.getWindow() != null) {
                pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // 获取窗口参数
                android.view.WindowManager.LayoutParams params = pauseDialog.getWindow().getAttributes();
                // 设置对话框宽度为屏幕宽度的80%
                params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);

                pauseDialog.getWindow().setAttributes(params);
            }

            Button resumeBtn = pauseView.findViewById(R.id.btn_resume);
            Button restartBtn = pauseView.findViewById(R.id.btn_restart);
            Button exitBtn = pauseView.findViewById(R.id.btn_exit);

            if (resumeBtn != null) {
                resumeBtn.setOnClickListener(new ClickDispatchListener(this, 8));
            }

            if (restartBtn != null) {
                restartBtn.setOnClickListener(new ActionClickListener(this, 11));
            }

            if (exitBtn != null) {
                exitBtn.setOnClickListener(new ViewClickDispatcher(this, 7));
            }

            // 设置对话框特性
            pauseDialog.setCancelable(false);

            pauseDialog.setOnKeyListener(new ActivityBackKeyListener(this, 1));
        }

        pauseDialog.show();
    }

    @Override
    public final void onProgressUpdate(final int score, int maxStreak, int totalRounds) {
        // 显示游戏结束对话框
        Dialog restartDialog = new Dialog(this);
        restartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View restartView = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
        restartDialog.setContentView(restartView);
        if (restartDialog.getWindow() != null) {
            // 获取窗口参数
            android.view.WindowManager.LayoutParams params = DialogUtils.createWindowParams(0, restartDialog.getWindow(), restartDialog);
            // 设置对话框宽度为屏幕宽度的80%
            params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);

            restartDialog.getWindow().setAttributes(params);
        }
        TextView finalScoreText = restartView.findViewById(R.id.final_score_text);
        TextView bestScoreText = restartView.findViewById(R.id.best_score_text);
        TextView avgScoreText = restartView.findViewById(R.id.avg_score_text);
        Button restartGameBtn = restartView.findViewById(R.id.btn_restart);
        Button backHomeBtn = restartView.findViewById(R.id.btn_back_home);
        // 隐藏错误信息区域
        View errorInfoContainer = restartView.findViewById(R.id.error_info_container);
        if (errorInfoContainer != null) {
            errorInfoContainer.setVisibility(View.GONE);
        }

        // 更新对话框内容
        if (finalScoreText != null) {
            finalScoreText.setText(String.valueOf(score));
        }
        // 更新最高分
        if (bestScoreText != null) {
            // maxStreak fills the best-score label and totalRounds the average label; a negative
            // value shows "--".
            bestScoreText.setText(maxStreak >= 0 ? String.valueOf(maxStreak) : "--");
        }
        // 更新平均分
        if (avgScoreText != null) {
            avgScoreText.setText(totalRounds >= 0 ? String.valueOf(totalRounds) : "--");
        }

        // 设置重新开始按钮
        if (restartGameBtn != null) {
            // Both buttons get the dialog itself so their listeners can act on it.
            restartGameBtn.setOnClickListener(new RestartDialogListener(this, restartDialog, 5));
        }
        if (backHomeBtn != null) {
            backHomeBtn.setOnClickListener(new DifficultySaveListener(this, restartDialog, 7));
        }
        // 设置对话框特性
        restartDialog.setCancelable(false);

        restartDialog.show();
    }

    @Override
    public final void onProgressDone(int timer) {
        if (timerText != null) {
            timerText.setText(String.valueOf(timer));
            // 当时间少于10秒时变红色
            if (timer <= 10) {
                timerText.setTextColor(Color.parseColor("#FF3B30"));
            } else {
                timerText.setTextColor(Color.parseColor("#2C3E50"));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // 返回键暂停游戏
        if (((CountdownTimer2) presenter).running) {
            ((CountdownTimer2) presenter).pauseTimer();
        } else {
            // 如果游戏已暂停，则执行默认的返回操作（结束游戏）
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, including any countdown tick or cleanup
        // still queued, so none touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        // Only the pause dialog is tracked; it is dismissed here when it is still showing.
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }

    /**
     * The 3-2-1 countdown step; the task that ends it starts the timer through activity.
     */
    public abstract class StartTimerTask implements Runnable {
        /**
         * Holds the enclosing activity so code handed this task, such as the cleanup runnable, can
         * reach it.
         */
        public final MathCalculationGameActivity activity = MathCalculationGameActivity.this;
    }
}

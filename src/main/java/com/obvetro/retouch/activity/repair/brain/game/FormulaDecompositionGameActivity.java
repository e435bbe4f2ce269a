/*
 * Runs a timed arithmetic puzzle screen: each round shows four to six random numbers and a target,
 * and the player builds an infix expression from number cards, operator buttons and parentheses,
 * which evaluate computes as a double. The presenter's running flag gates appendToken,
 * generateRound and back presses, while the StepProgressCallback methods receive score, timer,
 * pause and game-over updates. initViews binds views and listeners, reads the difficulty and then
 * runs startCountdown, whose 3-2-1 overlay ends by handing off to RemoveViewsAndStartTask. Round
 * state is spread across expression, history, numbers, originalNumbers, numberCards and flags;
 * generateRound rebuilds all of them, while reset and resetNumbers restore the current round's
 * starting state.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.media.TextAndBitmapHelpers;
import android.support.v4.media.AnimatorHelpers;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.brain.actions.ActionClickListener;
import app.brain.actions.ActionClickListener2;
import app.brain.actions.BrainClickListener;
import app.brain.actions.DialogUtils;
import app.brain.actions.SwitchClickListener;
import app.brain.actions.TaskClickListener;

import app.mvp.BasePresenter;

import app.brain.callbacks.DialogDismissListener;
import app.brain.callbacks.DialogFinishListener;
import app.brain.callbacks.DifficultySaveListener;

import app.brain.callbacks2.AnimatedTextUpdateListener;
import app.brain.callbacks2.FadeOutRunnable3;
import app.brain.callbacks2.FormulaClickListener;
import app.brain.callbacks2.GameKeyListener;
import app.brain.callbacks2.RemoveViewsAndStartTask;

import app.enums.DifficultyLevels;

import app.brain.view.StepProgressCallback;

import app.task.FormulaDecompositionPresenter;
import app.task.HomeDataUtils;

import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ButtonClickListener;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.activity.ViewActionClickListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

public class FormulaDecompositionGameActivity extends BaseMvpActivity
        implements StepProgressCallback {

    public static final int DEFAULT_VALUE = 0;
    public static final int MAX_DEPTH = 0;

    // UI 元素
    public TextView timerText, scoreText, targetText, expressionText;
    public LinearLayout numbersContainer;
    public CardView btnUndo, btnClear, btnSubmit, opAdd, opSub, opMul, opDiv, opLParen, opRParen;

    public Dialog pauseDialog;
    /**
     * Created while the activity is constructed, so posted countdown and result steps run on that
     * thread's looper; onDestroy removes every pending message.
     */
    public final Handler handler = new Handler();
    public final Random random = new Random();

    /**
     * difficulty is the parsed level passed to DifficultyLevels.ordinal and stays 1 when the
     * intent has no difficulty or parsing throws; target is redrawn each round and shown in
     * targetText.
     */
    public int difficulty = 1, target;
    /**
     * numbers is the working copy for the round, while originalNumbers keeps the generated values
     * so resetNumbers can refill numbers without generating a new round.
     */
    public final ArrayList<Integer> numbers = new ArrayList<>();
    public final ArrayList<Integer> originalNumbers = new ArrayList<>();
    public StringBuilder expression = new StringBuilder();
    // 记录操作历史的栈：表达式文本|选中状态标记
    public final ArrayList<String> history = new ArrayList<>();
    /**
     * Kept in creation order, so position k matches the card's tag_number_idx and index k of
     * numbers and flags.
     */
    public final ArrayList<CardView> numberCards = new ArrayList<>();

    @Override
    public final BasePresenter createPresenter() {
        return new FormulaDecompositionPresenter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_formula_decomposition_game;
    }

    @Override
    public final void initViews() {
        // Hides the action bar and lets content draw under transparent status and navigation bars;
        // the layout-stable flag keeps the layout from jumping when the bars change.
        if (getActionBar() != null) getActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        timerText = findViewById(R.id.timer_text);
        scoreText = findViewById(R.id.score_text);
        targetText = findViewById(R.id.target_number_text);
        expressionText = findViewById(R.id.expression_display);
        numbersContainer = findViewById(R.id.numbers_container);

        // 绑定运算符
        opAdd = findViewById(R.id.op_add);
        opSub = findViewById(R.id.op_sub);
        opMul = findViewById(R.id.op_mul);
        opDiv = findViewById(R.id.op_div);
        opLParen = findViewById(R.id.op_lparen);
        opRParen = findViewById(R.id.op_rparen);

        btnUndo = findViewById(R.id.btn_undo);
        btnClear = findViewById(R.id.btn_clear);
        btnSubmit = findViewById(R.id.btn_submit);

        View pauseBtn = findViewById(R.id.pause_btn_game);
        if (pauseBtn != null) pauseBtn.setOnClickListener(new ActionClickListener(this, 6));

        // 运算符点击
        if (opAdd != null) opAdd.setOnClickListener(new ViewActionClickListener(this,  5));
        if (opSub != null) opSub.setOnClickListener(new  app.brain.callbacks.ActionClickListener(this, 4));
        if (opMul != null) opMul.setOnClickListener(new FormulaClickListener(this,  0));
        if (opDiv != null) opDiv.setOnClickListener(new  ButtonClickListener(this,  4));
        if (opLParen != null) opLParen.setOnClickListener(new app.brain.callbacks.BrainClickListener(this,  7));
        if (opRParen != null) opRParen.setOnClickListener(new  DialogDismissListener(this,  5));

        // 控制按钮
        if (btnUndo != null) btnUndo.setOnClickListener(new  BrainClickListener(this,  6));
        if (btnClear != null) btnClear.setOnClickListener(new  SwitchClickListener(this,  6));
        if (btnSubmit != null) btnSubmit.setOnClickListener(new TaskClickListener(this,  7));

        // If parsing throws IllegalArgumentException the level falls back to 1; a missing extra
        // keeps the field default, which is also 1.
        String diffName = getIntent().getStringExtra("difficulty");
        if (diffName != null) {
            try {
                difficulty = HomeDataUtils.parseFormulaDecompositionDifficulty(diffName);
            } catch (IllegalArgumentException ignored) {
                difficulty = 1;
            }
        }
        startCountdown();
    }

    // 控制逻辑与校验

    public final void appendToken(String token) {
        // Input is dropped whenever the presenter's running flag is false.
        if (!((FormulaDecompositionPresenter) presenter).running) return;

        // On an empty expression this path accepts only "(", so any other first token is dropped.
        if (expression.length() == 0 && !token.equals("(")) return;

        // Trimming removes the padding spaces each append adds, so lastChar is the last real token
        // character, e.g. " 3 + " gives '+'.
        String currTrim = expression.toString().trim();
        if (currTrim.length() > 0) {
            char lastChar = currTrim.charAt(currTrim.length() - 1);
            boolean isOp = (lastChar == '+' || lastChar == '-' || lastChar == '×' || lastChar == '÷');
            boolean isLeftP = (lastChar == '(');

            // E.g. after " ( " a "+" is rejected, but ")" or another "(" is taken.
            if ((isOp || isLeftP) && (!token.equals("(") && !token.equals(")"))) {
                // 上一个是运算符或左括号时，只允许接 "(" 或 ")"
                return;
            }
        }

        // The snapshot is taken before appending, so each entry describes the state just before
        // this token.
        history.add(expression.toString() + "|" + flagsString());
        // Tokens are padded with a space on both sides; evaluate skips spaces, so the padding only
        // affects display.
        expression.append(" ").append(token).append(" ");
        updateExpressionDisplay();
    }

    /**
     * Encodes flags as comma-separated 1/0 digits, e.g. {true,false,true} gives "1,0,1"; null
     * flags, as before the first round, and an empty array both give "".
     */
    public final String flagsString() {
        if (flags == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < flags.length; k++) {
            sb.append(flags[k] ? "1" : "0");
            if (k < flags.length - 1) sb.append(",");
        }
        return sb.toString();
    }

    public final void reset() {
        // Clears the expression and history and refills numbers from originalNumbers before the
        // cards and flags are restored.
        resetNumbers();
        // Each card goes back to its round-start look: default colour, clickable and fully opaque.
        if (numbersContainer != null) {
            for (int k = 0; k < numberCards.size(); k++) {
                CardView card = numberCards.get(k);
                card.setCardBackgroundColor(Color.parseColor("#5C6BC0"));
                card.setClickable(true);
                card.setAlpha(1.0f);
            }
        }
        // flags keeps its length, so its indices still match numberCards.
        if (flags != null) {
            for (int k = 0; k < flags.length; k++) flags[k] = false;
        }
        updateExpressionDisplay();
    }

    public final void resetNumbers() {
        expression = new StringBuilder();
        history.clear();
        numbers.clear();
        numbers.addAll(originalNumbers);
    }

    @Override
    public final void onStepStartV(int currentScore) {
        // Animates from the value currently shown to the new score over 250ms, with the update
        // listener receiving each step; if the shown text isn't an integer, e.g. empty at first,
        // parseInt throws and the score is set directly.
        if (scoreText != null) {
            try {
                int oldVal = Integer.parseInt(scoreText.getText().toString());
                ValueAnimator animator = ValueAnimator.ofInt(oldVal, currentScore);
                animator.setDuration(250);
                animator.addUpdateListener(new AnimatedTextUpdateListener(this, 0));
                animator.start();
            } catch (NumberFormatException e) {
                scoreText.setText(String.valueOf(currentScore));
            }
        }
    }

    // 按难度随机生成数字和目标值
    public final void generateRound() {
        // Skipped while not running, so no round is built while the presenter is stopped.
        if (!((FormulaDecompositionPresenter) presenter).running) return;
        // resetNumbers refills numbers from the previous round, so numbers is cleared again here
        // along with the old originals, cards and views.
        resetNumbers();
        numbers.clear();
        originalNumbers.clear();
        numberCards.clear();
        if (numbersContainer != null) numbersContainer.removeAllViews();

        // Six is the default count, kept in case 3 unless the coin flip picks five; cases 0 and 1
        // add four numbers and case 2 sets its own count.
        int count = 6;
        // Ranges per level ordinal: 0 gives four numbers 1..6 and target 5..20; 1 gives four
        // numbers 1..12 and target 5..50; 2 gives four (70%) or five numbers 1..20 and target
        // 5..100; 3 gives five (50%) or six numbers 1..30 and target 10..200. Any other ordinal
        // adds no numbers and leaves target unchanged.
        switch (DifficultyLevels.ordinal(difficulty)) {
            case 0:
                for (int k = 0; k < 4; k++) numbers.add(random.nextInt(6) + 1);
                target = random.nextInt(16) + 5;
                break;
            case 1:
                for (int k = 0; k < 4; k++) numbers.add(random.nextInt(12) + 1);
                target = random.nextInt(46) + 5;
                break;
            case 2:
                count = random.nextInt(10) < 7 ? 4 : 5;
                for (int k = 0; k < count; k++) numbers.add(random.nextInt(20) + 1);
                target = random.nextInt(96) + 5;
                break;
            case 3:
                if (random.nextInt(10) < 5) count = 5;
                for (int k = 0; k < count; k++) numbers.add(random.nextInt(30) + 1);
                target = random.nextInt(191) + 10;
                break;
        }

        // The copy is taken after generation so reset can restore this round, and flags gets one
        // false entry per number.
        originalNumbers.addAll(numbers);
        flags = new boolean[numbers.size()];

        int size = numbers.size();
        int cardSizeDp = 46;
        // Card side shrinks as the count grows so the row still fits: up to four numbers gives
        // 58dp, five gives 52dp, six gives 46dp.
        if (size <= 4) cardSizeDp = 58; else if (size <= 5) cardSizeDp = 52;
        int cardSize = dpToPixels(cardSizeDp), margin = dpToPixels(3);

        for (int k = 0; k < numbers.size(); k++) {
            int val = numbers.get(k);
            CardView card = new CardView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cardSize, cardSize);
            lp.setMargins(margin, 0, margin, 0);
            card.setLayoutParams(lp);
            card.setRadius(dpToPixels(10));
            card.setCardElevation(dpToPixels(3));
            card.setCardBackgroundColor(Color.parseColor("#5C6BC0"));
            card.setClickable(true);
            card.setFocusable(true);
            // The tags carry the card's value and its index into numbers, flags and numberCards.
            card.setTag(R.id.tag_number_value, val);
            card.setTag(R.id.tag_number_idx, k);

            TextView tv = new TextView(this);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setText(String.valueOf(val));
            tv.setTextSize(size <= 4 ? 20 : 17);
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setGravity(Gravity.CENTER);
            card.addView(tv);
            // Every number card gets the same listener type and action int, so the tags are what
            // tell cards apart.
            card.setOnClickListener(new FormulaClickListener(this, 1));

            if (numbersContainer != null) numbersContainer.addView(card);
            numberCards.add(card);

            // Cards start invisible at half scale and grow in with an overshoot, each 50ms after
            // the previous one, e.g. the fifth card (k = 4) waits 200ms.
            card.setAlpha(0f);
            card.setScaleX(0.5f);
            card.setScaleY(0.5f);
            card.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(280).setStartDelay(k * 50L).setInterpolator(new OvershootInterpolator()).start();
        }
        if (targetText != null) targetText.setText(String.valueOf(target));
        updateExpressionDisplay();
    }

    @Override
    public final void onStepCancelV() {
        // Built once and reused on later pauses; setCancelable(false) stops back presses and
        // outside taps from closing it, leaving key events to GameKeyListener.
        if (pauseDialog == null) {
            pauseDialog = new Dialog(this);
            pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
            pauseDialog.setContentView(view);
            if (pauseDialog.getWindow() != null) {
                pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = pauseDialog.getWindow().getAttributes();
                // Dialog width is 80% of the display width, e.g. 864 px on a 1080 px wide screen.
                lp.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
                pauseDialog.getWindow().setAttributes(lp);
            }

            Button btnResume = view.findViewById(R.id.btn_resume);
            Button btnRestart = view.findViewById(R.id.btn_restart);
            Button btnExit = view.findViewById(R.id.btn_exit);

            if (btnResume != null) btnResume.setOnClickListener(new ActionClickListener2(this, 4));
            if (btnRestart != null) btnRestart.setOnClickListener(new ClickDispatchListener(this,  6));
            if (btnExit != null) btnExit.setOnClickListener(new com.obvetro.retouch.activity.ActionClickListener(this,  8));

            pauseDialog.setCancelable(false);
            pauseDialog.setOnKeyListener(new GameKeyListener(this, 0));
        }
        pauseDialog.show();
    }

    public boolean[] flags;

    @Override
    public final void onStepDoneV(int secondsLeft) {
        if (timerText != null) {
            timerText.setText(String.valueOf(secondsLeft));
            // Turns red when 10 or fewer seconds are left, otherwise dark slate.
            timerText.setTextColor(secondsLeft <= 10 ? Color.parseColor("#FF3B30") : Color.parseColor("#2C3E50"));
        }
    }

    public final void updateExpressionDisplay() {
        if (expressionText == null) return;
        // An empty expression shows a grey hint to tap numbers and operators instead of blank
        // text.
        if (expression.length() == 0) {
            expressionText.setText("点击数字和运算符组合");
            expressionText.setTextColor(Color.parseColor("#9CA3AF"));
        } else {
            expressionText.setText(expression.toString());
            expressionText.setTextColor(Color.parseColor("#1F2937"));
        }
    }

    @Override
    public final void onStepUpdateV(int score, int bestScore, int averageScore) {
        // A new game-over dialog is built on each call, unlike the reused pause dialog, and it is
        // made non-cancelable below.
        Dialog gameOverDialog = new Dialog(this);
        gameOverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
        gameOverDialog.setContentView(view);
        if (gameOverDialog.getWindow() != null) {
            WindowManager.LayoutParams lp = DialogUtils.applyWindowBackground(0, gameOverDialog.getWindow(), gameOverDialog);
            lp.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            gameOverDialog.getWindow().setAttributes(lp);
        }

        TextView finalScore = view.findViewById(R.id.final_score_text);
        TextView bestScoreTv = view.findViewById(R.id.best_score_text);
        TextView avgScoreTv = view.findViewById(R.id.avg_score_text);
        Button restartBtn = view.findViewById(R.id.btn_restart);
        Button backBtn = view.findViewById(R.id.btn_back_home);
        View errorContainer = view.findViewById(R.id.error_info_container);

        // The error section is always hidden on this screen.
        if (errorContainer != null) errorContainer.setVisibility(View.GONE);

        if (finalScore != null) finalScore.setText(String.valueOf(score));
        // A negative best or average, e.g. -1, shows "--" in place of a number.
        if (bestScoreTv != null) bestScoreTv.setText(bestScore < 0 ? "--" : String.valueOf(bestScore));
        if (avgScoreTv != null) avgScoreTv.setText(averageScore < 0 ? "--" : String.valueOf(averageScore));

        if (restartBtn != null) restartBtn.setOnClickListener(new DifficultySaveListener(this, gameOverDialog, 5));
        if (backBtn != null) backBtn.setOnClickListener(new DialogFinishListener(this,  gameOverDialog, 1));

        gameOverDialog.setCancelable(false);
        gameOverDialog.show();
    }

    @Override
    public final void onBackPressed() {
        // While a game is running, back pauses it instead of leaving; once not running, back
        // behaves normally.
        if (((FormulaDecompositionPresenter) presenter).running) ((FormulaDecompositionPresenter) presenter).pause();
        else super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes every pending countdown and result step so none touch views after destruction,
        // and dismisses a showing pause dialog so its window doesn't outlive the activity.
        handler.removeCallbacksAndMessages(null);
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }

    // --- 工具方法 ---

    public final int dpToPixels(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 58dp at density 2.75
        // gives 159.5 + 0.5, truncated to 160px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void startCountdown() {
        // Overlay and number are added on top of the activity's content frame, covering the whole
        // game layout with half-transparent black.
        ViewGroup rootLayout = findViewById(android.R.id.content);
        View overlay = new View(this);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        rootLayout.addView(overlay);

        TextView tv = new TextView(this);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        tv.setLayoutParams(tvParams);
        tv.setTextSize(120);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(null, Typeface.BOLD);
        rootLayout.addView(tv);

        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(300).start();

        // A one-element array lets the anonymous runnable decrement a count it shares with this
        // method.
        final int[] count = {3};
        tv.setText(String.valueOf(3));
        tv.setAlpha(0f);
        tv.setScaleX(0.5f);
        tv.setScaleY(0.5f);
        AnimatorHelpers.start(TextAndBitmapHelpers.scaleTo(tv.animate().alpha(1f), 1f, 1f, 300L));

        // Timeline: "3" at 0s, "2" at 1s, "1" at 2s; at 3s the number and overlay fade over 300ms,
        // and 320ms later RemoveViewsAndStartTask runs, just after the fades end.
        handler.postDelayed(new StartGameRunnable() {
            @Override
            public void run() {
                count[0]--;
                if (count[0] > 0) {
                    tv.setText(String.valueOf(count[0]));
                    tv.setScaleX(0.5f);
                    tv.setScaleY(0.5f);
                    tv.setAlpha(0f);
                    AnimatorHelpers.start(TextAndBitmapHelpers.scaleTo(tv.animate().alpha(1f), 1f, 1f, 300L));
                    // Here this is the runnable itself, so the same step is reposted with the
                    // shared count.
                    handler.postDelayed(this, 1000);
                } else {
                    tv.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(300).start();
                    overlay.animate().alpha(0f).setDuration(300).start();
                    // this is the StartGameRunnable, not the activity; the task reaches the
                    // activity through its outer field.
                    handler.postDelayed(new RemoveViewsAndStartTask(this, rootLayout, tv, overlay), 320);
                }
            }
        }, 1000);
    }

    // 显示答题结果的 ✓ / ✗ 提示
    public final void showResult(boolean correct) {
        ViewGroup rootLayout = findViewById(android.R.id.content);
        View overlay = new View(this);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        rootLayout.addView(overlay);

        TextView tv = new TextView(this);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        tv.setLayoutParams(tvParams);
        tv.setTextSize(100);
        tv.setTypeface(null, Typeface.BOLD);
        // A green check for a correct answer, a red cross otherwise.
        tv.setText(correct ? "✓" : "✗");
        tv.setTextColor(Color.parseColor(correct ? "#4CAF50" : "#FF3B30"));
        rootLayout.addView(tv);

        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(200).start();
        tv.setAlpha(0f);
        tv.setScaleX(0.3f);
        tv.setScaleY(0.3f);
        AnimatorHelpers.start(TextAndBitmapHelpers.scaleTo(tv.animate().alpha(1f), 1f, 1f, 300L));
        // After one second FadeOutRunnable3 receives the overlay, root and symbol; this method
        // returns at once and doesn't wait for it.
        handler.postDelayed(new FadeOutRunnable3(overlay, rootLayout, tv), 1000);
    }

    // b 为右操作数，a 为左操作数
    /**
     * The 3-2-1 countdown step; the task that ends it starts the first round through outer.
     */
    public abstract class StartGameRunnable implements Runnable {
        /**
         * Gives code that holds the runnable a direct reference to the enclosing activity.
         */
        public final FormulaDecompositionGameActivity outer = FormulaDecompositionGameActivity.this;
    }

    /**
     * Operands arrive in pop order: evaluate passes values.pop() twice and Java evaluates
     * arguments left to right, so the top value becomes b; e.g. with 8 then 3 pushed, '-' gives 8
     * - 3 = 5. A zero divisor throws ArithmeticException, and an unknown operator yields 0.
     */
    public static double applyOperator(char operator, double b, double a) {
        switch (operator) {
            case '+': return a + b;
            case '-': return a - b;
            case '*': return a * b;
            case '/': if (b == 0) throw new ArithmeticException("除数不能为0"); return a / b;
        }
        return 0;
    }

    // 用数值栈和运算符栈计算中缀表达式
    public static double evaluate(String expression) throws Exception {
        // Display symbols × and ÷ become * and /, the only forms applyOperator handles.
        String exp = expression.replace("×", "*").replace("÷", "/");
        Stack<Double> values = new Stack<>();
        Stack<Character> ops = new Stack<>();

        for (int i = 0; i < exp.length(); i++) {
            // Characters other than spaces, digits, parentheses and the four operators match no
            // branch and are skipped.
            char ch = exp.charAt(i);
            if (ch == ' ') continue;
            // Reads the whole number, digits and dots, then steps i back one because the for loop
            // will increment it past the first unread character.
            if (Character.isDigit(ch)) {
                StringBuilder sbuf = new StringBuilder();
                while (i < exp.length() && (Character.isDigit(exp.charAt(i)) || exp.charAt(i) == '.')) sbuf.append(exp.charAt(i++));
                i--;
                values.push(Double.parseDouble(sbuf.toString()));
            } else if (ch == '(') {
                ops.push(ch);
            } else if (ch == ')') {
                while (!ops.isEmpty() && ops.peek() != '(') values.push(applyOperator(ops.pop(), values.pop(), values.pop()));
                if (!ops.isEmpty()) ops.pop();
            } else if (ch == '+' || ch == '-' || ch == '*' || ch == '/') {
                // Pops earlier operators of equal or higher precedence first, so same-level
                // operators apply left to right: "8 - 3 - 2" gives 5 at the second '-' and then 3.
                // Only * or / over a + or - waits, so "2 + 3 × 4" keeps '+' until the end and
                // gives 14.
                while (!ops.isEmpty() && !(ops.peek() == '(' || ops.peek() == ')') && !((ch == '*' || ch == '/') && (ops.peek() == '+' || ops.peek() == '-')))
                    values.push(applyOperator(ops.pop(), values.pop(), values.pop()));
                ops.push(ch);
            }
        }
        while (!ops.isEmpty()) values.push(applyOperator(ops.pop(), values.pop(), values.pop()));
        return values.pop();
    }
}

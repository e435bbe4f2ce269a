/*
 * Runs a symbol memory round on one screen. startRound builds the whole play area in code inside
 * gameContainer: a framed target symbol, a confirm button, a hidden prompt and a hidden row of
 * three choice frames. pickNewTarget draws a random symbol into currentSymbolResId and fades out
 * the one on screen. showChoices fills the three frames with correctResId plus two other symbols
 * and gives each frame a MarkTraceClickListener carrying that frame's id. The listeners and
 * runnables created here all receive this activity, which keeps its state in public fields. The
 * shared handler carries the countdown task; showPauseDialog stops it and records elapsed time,
 * and onDestroy clears every pending post.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.brain.actions.BrainClickListener;
import app.brain.actions.SwitchClickListener;
import app.brain.actions.TaskClickListener;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener;


import app.brain.callbacks2.DialogKeyListener;
import app.brain.callbacks2.DelayedTaskRunnable;
import app.brain.callbacks2.TargetHideEndAction;
import app.brain.callbacks2.MarkTraceClickListener;
import app.brain.callbacks2.MarkTraceCountdownTask;

import java.util.ArrayList;
import java.util.Collections;

import app.util.DeviceUtils;

public class MarkTraceGameActivity extends AppCompatActivity {

    /**
     * gameContainer is emptied and refilled on every startRound, so views built for an earlier
     * round do not survive a restart.
     */
    public FrameLayout gameContainer;
    public TextView scoreText, timerText;
    public LinearLayout choiceContainer;
    public View pauseButton;
    /**
     * Null until the first startRound creates it; pickNewTarget checks for that.
     */
    public ImageView targetSymbol;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so the countdown task it runs may touch views.
     */
    public final Handler handler = new Handler();
    public MarkTraceCountdownTask timerRunnable;
    /**
     * Set true by startRound; while true, back opens the pause dialog and pausing also stops the
     * timer.
     */
    public boolean running = false;
    public int score = 0;
    /**
     * startTime is a System.currentTimeMillis value; elapsedTime is milliseconds since it, reset
     * to 0 by startRound and captured by showPauseDialog.
     */
    public long startTime, elapsedTime = 0;
    public Dialog pauseDialog;

    // 游戏状态
    public boolean rememberButtonVisible = true;
    /**
     * currentSymbolResId is the symbol being drawn now, while correctResId is kept separately as
     * the answer that showChoices places among the three options.
     */
    public int currentSymbolResId = 0;
    public int correctResId = 0;
    /**
     * Holds exactly three ids after showChoices, with the same index order as choiceImageViews.
     */
    public final ArrayList<Integer> choiceResIds = new ArrayList<>();
    /**
     * Filled by startRound in the same order as choiceContainer's children, which lets showChoices
     * pair them by index.
     */
    public final ArrayList<ImageView> choiceImageViews = new ArrayList<>();

    /**
     * showChoices needs at least three entries: one answer plus two distinct distractors drawn
     * from the rest.
     */
    public static final int[] symbolResIds = {
            R.drawable.symbol_circle,
            R.drawable.symbol_triangle,
            R.drawable.symbol_rectangle,
            R.drawable.symbol_square,
            R.drawable.symbol_ellipse,
            R.drawable.symbol_diamond,
            R.drawable.symbol_trapezoid,
            R.drawable.symbol_pentagon,
            R.drawable.symbol_moon,
            R.drawable.symbol_heart,
            R.drawable.symbol_star,
            R.drawable.symbol_cloud,
            R.drawable.symbol_leaf
    };

    /**
     * Sets up an edge-to-edge window, binds the views from the layout and defers game setup by
     * posting to gameContainer, so that task runs later on the main thread once the container is
     * attached.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, with the translucent flags cleared, is required for
        // the bar colors below to take effect; transparent bars then show the content behind them.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);

        // LAYOUT_FULLSCREEN and LAYOUT_HIDE_NAVIGATION let content extend under both bars,
        // LAYOUT_STABLE keeps insets steady, and LIGHT_STATUS_BAR draws dark status icons over a
        // light background.
        getWindow().getDecorView().setSystemUiVisibility(
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
        setContentView(R.layout.activity_mark_trace_game);


        gameContainer = findViewById(R.id.game_container);
        scoreText = findViewById(R.id.score_text);
        timerText = findViewById(R.id.timer_text);

        // The null check lets a layout without a pause view still load; the listener is only
        // attached when the view exists.
        pauseButton = findViewById(R.id.pause_btn_view);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new ActionClickListener(this, 10));
        }

        // 延迟初始化游戏
        gameContainer.post(new DelayedTaskRunnable(this, 0));
    }

    // 随机选择下一个符号，并淡出当前显示的符号
    public final void pickNewTarget() {
        // Shuffles a fresh copy of all 13 ids and takes the first, so each symbol is equally
        // likely and nothing excludes the one already shown. currentSymbolResId changes at once,
        // but targetSymbol keeps its old image while it fades to transparent and shrinks to 80%
        // over 200 ms; TargetHideEndAction runs when that animation ends.
        ArrayList<Integer> symbols = new ArrayList<>();
        for (int resId : symbolResIds) {
            symbols.add(resId);
        }
        Collections.shuffle(symbols);
        currentSymbolResId = symbols.get(0);
        if (targetSymbol != null) {
            targetSymbol.animate()
                    .alpha(0.0f)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(200)
                    .withEndAction(new TargetHideEndAction(this, 0))
                    .start();
        }
    }

    // 生成三个选项（正确答案加两个随机干扰项）并绑定点击事件
    public final void showChoices() {
        // Needs correctResId set and the three frames built by startRound. Filtering by value
        // leaves 12 candidates when correctResId is in the table, so the two distractors differ
        // from each other and from the answer. The final shuffle moves the answer to a random
        // slot, e.g. [answer, d1, d2] may become [d2, answer, d1].
        choiceResIds.clear();
        choiceResIds.add(correctResId);
        ArrayList<Integer> others = new ArrayList<>();
        for (int resId : symbolResIds) {
            if (resId != correctResId) {
                others.add(resId);
            }
        }
        Collections.shuffle(others);
        choiceResIds.add(others.get(0));
        choiceResIds.add(others.get(1));
        Collections.shuffle(choiceResIds);
        for (int i = 0; i < 3; i++) {
            int resId = choiceResIds.get(i);
            // Slot i's image and its click listener get the same id, so a tap reports the symbol
            // the player sees; the cast holds because startRound adds only FrameLayouts to
            // choiceContainer.
            choiceImageViews.get(i).setImageResource(resId);
            ((FrameLayout) choiceContainer.getChildAt(i)).setOnClickListener(new MarkTraceClickListener(this, resId));
        }
    }

    /**
     * Resets score, timing and button state, and animateScore then shows 0. It picks the first
     * target the way pickNewTarget does, but shows it directly with no fade. It then rebuilds the
     * whole tree so a restart starts clean. It does not start the timer.
     */
    public final void startRound() {
        running = true;
        score = 0;
        rememberButtonVisible = true;
        elapsedTime = 0;
        animateScore();
        // 随机选择一个目标符号
        ArrayList<Integer> barriers = new ArrayList<>();
        for (int resId : symbolResIds) {
            barriers.add(resId);
        }
        Collections.shuffle(barriers);
        currentSymbolResId = barriers.get(0);

        // 清空容器并设置新布局
        gameContainer.removeAllViews();
        choiceImageViews.clear();

        // 创建相对布局容器
        RelativeLayout relativeContainer = new RelativeLayout(this);
        relativeContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Clipping is turned off so the elevation shadows of the box and choice frames are not cut
        // off at the container's edges.
        relativeContainer.setClipToPadding(false);
        relativeContainer.setClipChildren(false);

        // 创建动态提示文本'请记住'
        TextView hintText = new TextView(this);
        hintText.setId(View.generateViewId());
        hintText.setText("请记住");
        hintText.setTextSize(18);
        hintText.setTextColor(Color.parseColor("#666666"));
        hintText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams hintLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintLp.topMargin = dpToPx(50);
        hintText.setLayoutParams(hintLp);
        relativeContainer.addView(hintText);

        // 创建目标符号容器（固定大小，带边框）
        FrameLayout symbolContainer = new FrameLayout(this);

        // 创建背景边框（带阴影效果）
        View bgBox = new View(this);
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);
        bgShape.setCornerRadius(dpToPx(16));
        bgShape.setColor(Color.parseColor("#F5F0E8"));
        bgShape.setStroke(dpToPx(4), Color.parseColor("#D4A574"));
        bgBox.setBackground(bgShape);

        // 添加阴影效果
        bgBox.setElevation(dpToPx(10));

        FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        bgBox.setLayoutParams(bgLp);
        symbolContainer.addView(bgBox);

        // 创建符号图片（在背景盒子上方）
        targetSymbol = new ImageView(this);
        targetSymbol.setImageResource(currentSymbolResId);
        targetSymbol.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The symbol's 20dp elevation is above the box's 10dp, which keeps the image drawn over
        // the framed background among these siblings.
        targetSymbol.setElevation(dpToPx(20));
        FrameLayout.LayoutParams symbolLp = new FrameLayout.LayoutParams(
                dpToPx(80),
                dpToPx(100));
        symbolLp.gravity = Gravity.CENTER;
        targetSymbol.setLayoutParams(symbolLp);
        symbolContainer.addView(targetSymbol);

        // Generated ids let the RelativeLayout BELOW rules anchor on sibling views; the vertical
        // stack is the hint 50dp from the top, the box 12dp below it, then the button 48dp below
        // the box.
        symbolContainer.setId(View.generateViewId());
        RelativeLayout.LayoutParams symbolContainerLp = new RelativeLayout.LayoutParams(
                dpToPx(160),
                dpToPx(200));
        symbolContainerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        symbolContainerLp.addRule(RelativeLayout.BELOW, hintText.getId());
        symbolContainerLp.topMargin = dpToPx(12);
        symbolContainer.setLayoutParams(symbolContainerLp);
        relativeContainer.addView(symbolContainer);

        // 创建动态'记住了'按钮
        CardView rememberButton = new CardView(this, null);
        rememberButton.setId(View.generateViewId());
        rememberButton.setCardBackgroundColor(Color.parseColor("#8B6F47"));
        rememberButton.setRadius(dpToPx(28));
        rememberButton.setCardElevation(dpToPx(4));
        rememberButton.setClickable(true);
        rememberButton.setFocusable(true);
        // rememberButtonVisible was just reset to true, so each new round starts with the button
        // visible.
        rememberButton.setVisibility(rememberButtonVisible ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams rememberLp = new RelativeLayout.LayoutParams(
                dpToPx(140),
                dpToPx(56));
        rememberLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rememberLp.addRule(RelativeLayout.BELOW, symbolContainer.getId());
        rememberLp.topMargin = dpToPx(48);
        rememberButton.setLayoutParams(rememberLp);

        // 按钮文字
        TextView buttonText = new TextView(this);
        buttonText.setText("记住了");
        buttonText.setTextSize(16);
        buttonText.setTextColor(Color.WHITE);
        buttonText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams buttonTextLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        rememberButton.addView(buttonText, buttonTextLp);
        relativeContainer.addView(rememberButton);

        // 创建动态提示文本'请选择前一个图标'
        TextView hintChooseText = new TextView(this);
        hintChooseText.setId(View.generateViewId());
        hintChooseText.setText("请选择前一个图标");
        hintChooseText.setTextSize(16);
        hintChooseText.setTextColor(Color.parseColor("#666666"));
        hintChooseText.setGravity(Gravity.CENTER);
        // Hidden at first; startRound never reveals the prompt or the choice row.
        hintChooseText.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams hintChooseLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintChooseLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintChooseLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hintChooseLp.bottomMargin = dpToPx(200);
        hintChooseText.setLayoutParams(hintChooseLp);
        relativeContainer.addView(hintChooseText);

        // 创建动态选择容器
        choiceContainer = new LinearLayout(this);
        choiceContainer.setOrientation(LinearLayout.HORIZONTAL);
        choiceContainer.setGravity(Gravity.CENTER);
        choiceContainer.setVisibility(View.INVISIBLE);
        choiceContainer.setClipChildren(false);
        choiceContainer.setClipToPadding(false);
        RelativeLayout.LayoutParams choiceContainerLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        choiceContainerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        choiceContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With 120dp frames the row's top sits 180dp above the bottom, leaving a 20dp gap under
        // the prompt placed 200dp above the bottom.
        choiceContainerLp.bottomMargin = dpToPx(60);
        choiceContainer.setLayoutParams(choiceContainerLp);

        // 创建三个选择框（固定大小，带边框）
        for (int i = 0; i < 3; i++) {
            FrameLayout choiceFrame = new FrameLayout(this);

            // 创建背景边框
            View choiceBg = new View(this);
            GradientDrawable choiceBgShape = new GradientDrawable();
            choiceBgShape.setShape(GradientDrawable.RECTANGLE);
            choiceBgShape.setCornerRadius(dpToPx(12));
            choiceBgShape.setColor(Color.parseColor("#F5F0E8"));
            choiceBgShape.setStroke(dpToPx(2), Color.parseColor("#D4A574"));
            choiceBg.setBackground(choiceBgShape);

            // 添加阴影效果
            choiceBg.setElevation(dpToPx(4));

            FrameLayout.LayoutParams choiceBgLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            choiceBg.setLayoutParams(choiceBgLp);
            choiceFrame.addView(choiceBg);

            ImageView choiceImage = new ImageView(this);
            // Placeholder only; showChoices replaces the image before the choices are shown.
            choiceImage.setImageResource(R.drawable.symbol_circle); // 占位图
            choiceImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            choiceImage.setElevation(dpToPx(10));
            FrameLayout.LayoutParams choiceImageLp = new FrameLayout.LayoutParams(
                    dpToPx(45),
                    dpToPx(60));
            choiceImageLp.gravity = Gravity.CENTER;
            choiceImage.setLayoutParams(choiceImageLp);
            choiceFrame.addView(choiceImage);
            choiceImageViews.add(choiceImage);

            LinearLayout.LayoutParams choiceFrameLp = new LinearLayout.LayoutParams(
                    dpToPx(90),
                    dpToPx(120));
            // Inner margins of 8dp on each side of a gap give 16dp between frames and none at the
            // outer edges, so the row is 3 × 90 + 4 × 8 = 302dp wide.
            if (i == 0) {
                choiceFrameLp.rightMargin = dpToPx(8);
            } else if (i == 1) {
                choiceFrameLp.leftMargin = dpToPx(8);
                choiceFrameLp.rightMargin = dpToPx(8);
            } else {
                choiceFrameLp.leftMargin = dpToPx(8);
            }
            choiceFrame.setLayoutParams(choiceFrameLp);
            choiceContainer.addView(choiceFrame);
        }

        // After the row is added, the tree goes into gameContainer and the confirm button gets a
        // listener from app.brain.callbacks; that name is written out in full because the imported
        // SwitchClickListener is a different class, from app.brain.actions.
        relativeContainer.addView(choiceContainer);

        // 添加相对布局到容器
        gameContainer.addView(relativeContainer);

        // 设置点击监听器
        rememberButton.setOnClickListener(new app.brain.callbacks.SwitchClickListener(4, this, hintChooseText));

    }

    /**
     * Writes the current score and pulses the text to 120% and back over 200 ms, with both axes in
     * one set so they scale in step; nothing happens when scoreText is null.
     */
    public final void animateScore() {
        if (scoreText != null) {
            scoreText.setText(String.valueOf(score));

            // 缩放动画
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(scoreText, "scaleX", 1.0f, 1.2f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(scoreText, "scaleY", 1.0f, 1.2f, 1.0f);

            AnimatorSet scaleSet = new AnimatorSet();
            scaleSet.playTogether(scaleX, scaleY);
            scaleSet.setDuration(200);
            scaleSet.start();
        }
    }

    public final void showPauseDialog() {
        // Stopping the countdown and saving elapsedTime as milliseconds since startTime keeps the
        // paused span out of play time, e.g. startTime 10,000 and a pause at 25,000 store 15,000.
        // When not running, the timer and elapsedTime are left alone.
        if (running && timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
            elapsedTime = System.currentTimeMillis() - startTime;
        }
        // The dialog and its three button listeners are built on the first pause only and reused
        // afterwards.
        if (pauseDialog == null) {
            pauseDialog = new Dialog(this);
            pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
            pauseDialog.setContentView(view);
            if (pauseDialog.getWindow() != null) {
                pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                android.view.WindowManager.LayoutParams lp = pauseDialog.getWindow().getAttributes();
                // Width is 80% of the display width, truncated, e.g. 1080 px gives 864 px; the
                // transparent window background lets the inflated layout's own shape show.
                lp.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
                pauseDialog.getWindow().setAttributes(lp);
            }
            Button btnResume = view.findViewById(R.id.btn_resume);
            Button btnRestart = view.findViewById(R.id.btn_restart);
            Button btnExit = view.findViewById(R.id.btn_exit);
            btnResume.setOnClickListener(new BrainClickListener(this, 7));
            btnRestart.setOnClickListener(new SwitchClickListener(this, 7));
            btnExit.setOnClickListener(new TaskClickListener(this, 8));
            // Not cancelable, so outside taps and back do not close it; key events go to
            // DialogKeyListener instead.
            pauseDialog.setCancelable(false);
            pauseDialog.setOnKeyListener(new DialogKeyListener(this, 1));
        }
        pauseDialog.show();
    }

    /**
     * While a round runs, back opens the pause dialog instead of closing the screen; otherwise the
     * default behavior applies.
     */
    @Override
    public final void onBackPressed() {
        if (running) {
            showPauseDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Passing null removes every pending runnable and message on the shared handler, the countdown
     * task included, so none fire after destruction; an open dialog is dismissed so its window
     * does not outlive the activity.
     */
    @Override public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 45dp at density 1.5 gives 67.5 +
     * 0.5 = 68.0, so 68 px, and at 2.625 gives 118.625, so 118 px.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

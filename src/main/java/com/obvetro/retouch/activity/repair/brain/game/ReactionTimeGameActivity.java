/*
 * Runs a reaction-time test driven by a RandomPromptPage presenter through the
 * SimpleActionCallback methods. The presenter moves the screen between a blue ready state, a red
 * wait state with blinking dots and a green tap state, and complains when a tap comes too early.
 * onTimingUpdate shows the measured time with best and average in a game-over dialog. When the
 * test was opened from the brain-age test, it also saves a 0–100 score there. blinkTask holds the
 * only dot animation, and every state other than waiting, plus onDestroy, removes it.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.mvp.BasePresenter;

import app.brain.callbacks.BrainClickListener;
import app.brain.callbacks.DialogClickListener;
import app.brain.callbacks.MultiClickListener;

import app.brain.callbacks2.ReactionTimeBlinkRunnable;
import app.brain.callbacks2.ReactionTimeColorListener;

import app.brain.view.SimpleActionCallback;

import app.task.RandomPromptPage;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ButtonClickListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public class ReactionTimeGameActivity extends BaseMvpActivity implements SimpleActionCallback {

    public View gameArea;
    public View readyState;
    public View waitState;
    public View tapState;
    public View lightOne, lightTwo, lightThree;

    public static final int RESULT_LIMIT = 0;

    public final Handler handler = new Handler();
    /**
     * The dot-blinking task that is currently posted, or null when none is. It is kept so it can
     * be removed from the handler.
     */
    public ReactionTimeBlinkRunnable blinkTask;
    @Override
    public final BasePresenter createPresenter() {
        return new RandomPromptPage();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_reaction_time_game;
    }

    @Override
    public final void initViews() {
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        gameArea = findViewById(R.id.game_area);
        readyState = findViewById(R.id.ready_state);
        waitState = findViewById(R.id.wait_state);
        tapState = findViewById(R.id.tap_state);

        lightOne = findViewById(R.id.dot1);
        lightTwo = findViewById(R.id.dot2);
        lightThree = findViewById(R.id.dot3);

        View backBtn = findViewById(R.id.back_btn);
        if (backBtn != null) {
            backBtn.setOnClickListener(new ButtonClickListener(this, 7));
        }

        if (gameArea != null) {
            gameArea.setOnClickListener(new BrainClickListener(this, 10));
        }
    }

    @Override
    public final void onActionD() {
        // Returns to the ready state. The blinking stops first so the dots do not keep changing
        // after the reset.
        if (blinkTask != null) {
            handler.removeCallbacks(blinkTask);
            blinkTask = null;
        }
        animateBackground("#5B7FCC");
        if (readyState != null) readyState.setVisibility(View.VISIBLE);
        if (waitState != null) waitState.setVisibility(View.GONE);
        if (tapState != null) tapState.setVisibility(View.GONE);
    }

    @Override
    public final void onActionA() {
        // Shows a short toast saying the tap came too early and the player should wait for green.
        Toast.makeText(this, "太早了！等待绿色出现", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onActionC() {
        animateBackground("#E85F5C");
        if (readyState != null) readyState.setVisibility(View.GONE);
        if (waitState != null) waitState.setVisibility(View.VISIBLE);
        if (tapState != null) tapState.setVisibility(View.GONE);

        // A fresh counter on each wait, so the dot animation starts again from zero.
        final int[] dotCount = {0};
        blinkTask = new ReactionTimeBlinkRunnable(this, dotCount);
        handler.post(blinkTask);
    }

    @Override
    public final void onActionB() {
        // Stops the blinking before showing green, so the wait animation can't run on into the tap
        // state.
        if (blinkTask != null) {
            handler.removeCallbacks(blinkTask);
            blinkTask = null;
        }
        animateBackground("#9CCC65");
        if (readyState != null) readyState.setVisibility(View.GONE);
        if (waitState != null) waitState.setVisibility(View.GONE);
        if (tapState != null) tapState.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTimingUpdate(long time, long best, long average) {
        // The score is saved only when the activity was started with this extra. Otherwise the
        // task number defaults to 2.
        if (getIntent().getBooleanExtra("from_brain_age_test", false)) {
            int taskNumber = getIntent().getIntExtra("task_number", 2);

            // 150 ms or faster scores 100, 600 ms or slower scores 0
            int score = (int) Math.max(0.0, Math.min(100.0, 100.0 - (time - 150L) * 100.0 / 450.0));
            // Example: 300 ms gives 100 − 150·100/450 ≈ 66.7, which the cast cuts to 66. 100 ms
            // would give about 111, and the clamp brings it down to 100.
            com.obvetro.retouch.activity.repair.brain.BrainAgeTestActivity.saveTaskResult(this, taskNumber, score);
        }

        Dialog rewardDialog = new Dialog(this);
        rewardDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
        rewardDialog.setContentView(dialogView);

        if (rewardDialog.getWindow() != null) {
            android.view.WindowManager.LayoutParams lp = app.brain.actions.DialogUtils.createWindowParams(0, rewardDialog.getWindow(), rewardDialog);
            lp.width = (int) (app.util.DeviceUtils.getDisplayWidth() * 0.8);
            rewardDialog.getWindow().setAttributes(lp);
        }

        TextView finalScoreText = dialogView.findViewById(R.id.final_score_text);
        TextView bestScoreText = dialogView.findViewById(R.id.best_score_text);
        TextView avgScoreText = dialogView.findViewById(R.id.avg_score_text);
        Button btnRestart = dialogView.findViewById(R.id.btn_restart);
        Button btnBackHome = dialogView.findViewById(R.id.btn_back_home);

        View errorInfoContainer = dialogView.findViewById(R.id.error_info_container);
        if (errorInfoContainer != null) {
            errorInfoContainer.setVisibility(View.GONE);
        }

        finalScoreText.setText(time + "ms");
        // Times show in milliseconds. A negative best or average means there is no value yet and
        // shows as "--".
        bestScoreText.setText(best >= 0L ? best + "ms" : "--");
        avgScoreText.setText(average >= 0L ? average + "ms" : "--");

        btnRestart.setOnClickListener(new MultiClickListener(1, this, rewardDialog));
        btnBackHome.setOnClickListener(new DialogClickListener(this, rewardDialog, 3));

        rewardDialog.setCancelable(false);
        rewardDialog.show();
    }


    public final void animateBackground(String colorHex) {
        if (gameArea == null) return;

        // Needs the game area's background to be a ColorDrawable. The fade starts from the colour
        // shown right now, so it works from any state.
        int currentColor = ((android.graphics.drawable.ColorDrawable) gameArea.getBackground()).getColor();
        int targetColor = Color.parseColor(colorHex);

        // ArgbEvaluator blends each colour channel over 300 ms, and ReactionTimeColorListener
        // receives every step.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new android.animation.ArgbEvaluator(), currentColor, targetColor);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ReactionTimeColorListener(this));
        colorAnimation.start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the blinking so it does not keep touching views after the activity is destroyed.
        if (blinkTask != null) {
            handler.removeCallbacks(blinkTask);
            blinkTask = null;
        }
    }
}

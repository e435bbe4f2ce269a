/*
 * Uses the same dispatch pattern: action chooses a branch, target is cast to the type that branch
 * needs, and a mismatch throws ClassCastException on click. Branches dismiss dialogs, finish
 * activities, open the payment page, resume or restart paused games, or pause a running timer.
 * Game branches cast the activity's presenter to its concrete class. The restart branches stop
 * that presenter's timer loop before the countdown starts again. Any action above 11 dismisses a
 * BottomSheetDialog.
 */
package com.obvetro.retouch.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.task.CountdownTimer;
import app.task.CountdownTimer2;
import app.task.FormulaDecompositionPresenter;
import app.task.NumberMemoryPresenter;
import app.task.TimerPage;

import com.obvetro.retouch.activity.repair.brain.BrainAgeReportActivity;
import com.obvetro.retouch.activity.repair.brain.BrainTrainingActivity;
import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

/**
 * ClickDispatchListener
 * 作用：综合点击监听器，通过 action 区分不同功能，包含多个页面的点击处理
 */
public final class ClickDispatchListener implements View.OnClickListener {

    /**
     * Values 0 to 11 have dedicated cases; any other value goes to the default.
     */
    public final int action;
    public final Object target;

    public ClickDispatchListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                ((AlertDialog) this.target).dismiss();
                return;
            case 1:
                // Launches the pay screen from the report activity, tagged with the origin string
                // "BRAIN_TRAINING".
                PayActivity.startWithOrigin((BrainAgeReportActivity) this.target, "BRAIN_TRAINING");
                return;
            case 2:
                BrainTrainingActivity activity = (BrainTrainingActivity) this.target;
                activity.finish();
                return;
            case 3:
                ColorReactionDifficultyActivity activity2 = (ColorReactionDifficultyActivity) this.target;
                activity2.finish();
                return;
            case 4:
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
            case 5:
                DevilCalculationGameActivity activity5 = (DevilCalculationGameActivity) this.target;
                // Resume branch: the dialog reference is cleared and the paused flag reset, so the
                // activity no longer holds the dismissed dialog and treats the game as unpaused.
                activity5.pauseDialog.dismiss();
                activity5.pauseDialog = null;
                activity5.paused = false;
                return;
            case 6:
                FormulaDecompositionGameActivity activity6 = (FormulaDecompositionGameActivity) this.target;
                activity6.pauseDialog.dismiss();
                // 停止计时，清零分数后重新开始
                FormulaDecompositionPresenter presenter6 = (FormulaDecompositionPresenter) activity6.presenter;
                // Setting running to false and removing every pending message on the presenter's
                // handler stops the old round's ticks before startCountdown begins a new round.
                presenter6.running = false;
                presenter6.handler.removeCallbacksAndMessages(null);
                TextView scoreText6 = activity6.scoreText;
                // scoreText may be null, so in that case the reset is skipped instead of throwing.
                if (scoreText6 != null) {
                    scoreText6.setText("0");
                }
                activity6.startCountdown();
                return;
            case 7:
                HandEyeCoordinationGameActivity activity7 = (HandEyeCoordinationGameActivity) this.target;
                activity7.pauseDialog.dismiss();
                activity7.pauseDialog = null;
                // Same restart as the formula game, except that the dialog reference is also
                // cleared here.
                TimerPage presenter7 = (TimerPage) activity7.presenter;
                presenter7.running = false;
                presenter7.handler.removeCallbacksAndMessages(null);
                TextView scoreText7 = activity7.scoreText;
                if (scoreText7 != null) {
                    scoreText7.setText("0");
                }
                activity7.startCountdown();
                return;
            case 8:
                MathCalculationGameActivity activity8 = (MathCalculationGameActivity) this.target;
                activity8.pauseDialog.dismiss();
                ((CountdownTimer2) activity8.presenter).resumeTimer();
                return;
            case 9:
                BaseMvpActivity activity9 = (NumberMemoryGameActivity) this.target;
                NumberMemoryPresenter presenter2 = (NumberMemoryPresenter) activity9.presenter;
                // Pauses only a running presenter; a tap while it is already stopped does nothing.
                if (presenter2.running) {
                    presenter2.pause();
                    return;
                }
                return;
            case 10:
                BaseMvpActivity activity10 = (NumberPuzzleGameActivity) this.target;
                CountdownTimer presenter = (CountdownTimer) activity10.presenter;
                // Stops the timer only while it runs, so a second tap does nothing.
                if (presenter.running) {
                    presenter.stopTimer();
                    return;
                }
                return;
            case 11:
                MyTimeMemoryActivity activity11 = (MyTimeMemoryActivity) this.target;
                activity11.finish();
                return;
            default:
                ((BottomSheetDialog) this.target).dismiss();
                return;
        }
    }
}

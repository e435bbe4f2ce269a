/*
 * Routes one shared click handler to several screens. The int action picks a branch, and target is
 * cast to the object that branch expects, so a listener built with a mismatched pair throws
 * ClassCastException on the first click. Some branches act at once: dismissing a dialog, finishing
 * an activity, launching the number puzzle game, restarting the visual memory countdown, flipping
 * a postcard or opening the photo picker. Others play a 100 ms shrink animation and hand the rest
 * to a runnable. Any action other than 0 to 6 falls to the photo picker branch.
 */
package com.obvetro.retouch.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.brain.actions.ResultRunnable;
import app.brain.actions.TaskRunnable;

import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.NumberPuzzleDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

/**
 * ActionClickListener2
 * 作用：综合点击监听器，通过 action 区分不同功能，包含多个页面的点击处理
 */
public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Selects the branch in onClick; values 0 to 6 have their own case, and every other value is
     * treated as the default.
     */
    public final int action;
    /**
     * Held as Object and cast on each click, so its real type must match what the chosen action
     * expects.
     */
    public final Object target;

    public ActionClickListener2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                ((AlertDialog) target).dismiss();
                return;
            case 1:
                ChimpanzeeTestDifficultyActivity activity1 = (ChimpanzeeTestDifficultyActivity) target;
                // Shrinks the pressed view to 95% over 100 ms and runs the TaskRunnable only when
                // that animation ends, so the follow-up comes after the press feedback.
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).withEndAction(new TaskRunnable(activity1, view, 1)).start();
                return;
            case 2:
                FormulaDecompositionDifficultyActivity activity2 = (FormulaDecompositionDifficultyActivity) target;
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).withEndAction(new ResultRunnable(activity2, view, 2)).start();
                return;
            case 3:
                MathCalculationDifficultyActivity activity3 = (MathCalculationDifficultyActivity) target;
                activity3.finish();
                return;
            case 4:
                ((NumberPuzzleDifficultyActivity) target).startActivity(new Intent(((NumberPuzzleDifficultyActivity) target), NumberPuzzleGameActivity.class));
                return;
            case 5:
                VisualMemoryGameActivity activity5 = (VisualMemoryGameActivity) target;
                // Restart sequence: the pause dialog goes first, removeCallbacksAndMessages(null)
                // drops every pending message and callback on the game handler so old ticks cannot
                // fire into the new round, and the score reads 0 before the countdown starts.
                activity5.pauseDialog.dismiss();
                activity5.handler.removeCallbacksAndMessages(null);
                activity5.scoreText.setText("0");
                activity5.showCountdown();
                return;
            case 6:
                PostcardActivity activity6 = (PostcardActivity) target;
                // Flips only from the front side and only when no flip is running, so taps during
                // an animation or on the back side are ignored.
                if (activity6.showFront && !activity6.animating) {
                    activity6.flipToBack();
                }
                return;
            default:
                // Reached for any action outside 0 to 6, not only 7.
                TimeMemoryActivity activity = (TimeMemoryActivity) target;
                activity.photoPicker.show(view);
        }
    }
}

/*
 * A single click listener type serves two screens, and kind picks which one. Kind 0 handles the
 * flag grid: it finds the owning FlagActivity, records the tapped index only if it changed,
 * rebinds and calls onMakeClick. Any other kind handles an answer in the colour-reaction game.
 * That path first adjusts the countdown presenter, then plays feedback on the option circles and
 * posts delayed follow-up tasks on the activity handler.
 */
package com.obvetro.retouch.activity.repair;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.brain.view.StepCallback;
import app.mvp.GameView;
import app.brain.callbacks2.DelayedActionRunnable;
import app.brain.callbacks2.GameActionTask;
import app.task.CountdownPresenter;

import com.obvetro.retouch.activity.RepairTaskRunnable;
import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;

public final class ReactionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast according to kind: a FlagActivity.FlagAdapter for 0, a ColorReactionGameActivity
     * otherwise. A mismatch throws ClassCastException at click time.
     */
    public final Object target;
    public final int index;

    public ReactionClickListener(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                FlagActivity.FlagAdapter adapter = (FlagActivity.FlagAdapter) this.target;
                int index = this.index;
                // The flag cell was inflated with the activity's inflater, so its context leads
                // back to the FlagActivity that owns the adapter.
                Context context = v.getContext();
                // Unwraps nested ContextWrappers until a FlagActivity turns up. If the chain ends
                // first, the cast below throws ClassCastException.
                while (!(context instanceof FlagActivity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                FlagActivity activity = (FlagActivity) context;
                // A repeat tap on the flag that is already selected skips the rebind and
                // onMakeClick.
                if (activity.selectedIndex != index) {
                    activity.selectedIndex = index;
                    adapter.notifyDataSetChanged();
                    activity.onMakeClick();
                }
                return;
            default:
                handleColorReactionClick((ColorReactionGameActivity) this.target, this.index);
        }
    }

    private static void handleColorReactionClick(ColorReactionGameActivity activity, int clickedIndex) {
        boolean isCorrect = clickedIndex == activity.answerIndex;
        // The time change is only applied while the presenter is running, but the visual feedback
        // below runs either way.
        CountdownPresenter presenter = (CountdownPresenter) activity.presenter;
        // Stop the current tick before adjusting time.
        if (presenter.running) {
            if (presenter.tickTask != null) {
                presenter.handler.removeCallbacks(presenter.tickTask);
                presenter.tickTask = null;
            }
            // A right answer adds 10 s and a wrong one takes away 5 s, clamped at zero. For
            // example, 12 s becomes 22 on a right answer, and 3 s becomes -2, then 0, on a wrong
            // one.
            if (isCorrect) {
                presenter.remainingSeconds += 10;
            } else {
                presenter.remainingSeconds -= 5;
                if (presenter.remainingSeconds < 0) presenter.remainingSeconds = 0;
            }
            GameView view = presenter.view;
            // The view gets the new remaining time through onStepBegin. This method removes the
            // pending tick and posts no new one.
            if (view != null) ((StepCallback) view).onStepBegin(presenter.remainingSeconds);
        }
        Handler handler = activity.handler;
        if (isCorrect) {
            activity.highlightCorrect(activity.optionCircles[clickedIndex]);
            // A right answer highlights the tapped circle and queues DelayedActionRunnable with
            // code 0 to run 300 ms later.
            handler.postDelayed(new DelayedActionRunnable(activity, 0), 300L);
        } else {
            handleWrongAnswer(activity, clickedIndex);
        }
    }

    /**
     * A wrong answer shakes and shrinks the tapped circle, turns it red and shows the correct
     * circle. Two delayed tasks are queued, one at 300 ms and one at 800 ms, so they run in that
     * order.
     */
    private static void handleWrongAnswer(ColorReactionGameActivity activity, int clickedIndex) {
        View wrongView = activity.optionCircles[clickedIndex];
        // The background is captured before the red drawable replaces it, so the 300 ms
        // RepairTaskRunnable receives the original one.
        Drawable originalBg = wrongView.getBackground();
        // Shake animation.
        ObjectAnimator shake = ObjectAnimator.ofFloat(wrongView, "translationX",
                0f, -25f, 25f, -20f, 20f, -10f, 10f, 0f);
        // The shake keyframes end at 0, so the circle settles back in place after 500 ms.
        shake.setDuration(500);
        shake.setInterpolator(new AccelerateDecelerateInterpolator());
        shake.start();
        // Pop animation.
        ObjectAnimator popX = ObjectAnimator.ofFloat(wrongView, "scaleX", 1f, 0.85f, 1f);
        ObjectAnimator popY = ObjectAnimator.ofFloat(wrongView, "scaleY", 1f, 0.85f, 1f);
        popX.setDuration(300);
        popY.setDuration(300);
        AnimatorSet popSet = new AnimatorSet();
        // Scale X and Y animate together, down to 0.85 and back, so the circle keeps its shape
        // while it shrinks.
        popSet.playTogether(popX, popY);
        popSet.start();
        // Mark the wrong option red.
        wrongView.setBackgroundDrawable(ColorReactionGameActivity.createCircleDrawable(Color.parseColor("#F44336")));
        activity.handler.postDelayed(new RepairTaskRunnable(3, wrongView, originalBg), 300L);
        // Highlight the correct option.
        activity.highlightCorrect(activity.optionCircles[activity.answerIndex]);
        // The follow-up runs at 800 ms, after the 300 ms task and after the correct circle has
        // been on show.
        activity.handler.postDelayed(new GameActionTask(activity, 1), 800L);
    }
}

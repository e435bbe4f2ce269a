package runner;

import android.view.View;

import app.brain.callbacks2.IndexedViewActionRunnable;

import com.obvetro.retouch.activity.repair.memory.PostcardActivity;

/**
 * End action of an activity's animation; step picks what follows. Step 2 is the second half of
 * PostcardActivity.flipToBack: the front, now edge-on, is hidden and the back turns in from 90
 * degrees to 0 over 150 ms, then IndexedViewActionRunnable index 3 marks the back as shown.
 */
public final class ActivityRunnable implements Runnable {
    public final Object target;
    public final int step;

    public ActivityRunnable(Object target, int step) {
        this.target = target;
        this.step = step;
    }

    @Override
    public final void run() {
        PostcardActivity activity = (PostcardActivity) target;
        activity.frontCard.setVisibility(View.GONE);
        activity.frontCard.setRotationY(0f);
        activity.backCard.setRotationY(90f);
        activity.backCard.setVisibility(View.VISIBLE);
        activity.backCard.animate().rotationY(0f).setDuration(150L).withEndAction(new IndexedViewActionRunnable(activity, 3)).start();
    }
}

/*
 * Applies each animated value as both X and Y scale to a layout and a motion view together, so the
 * two grow and shrink in step.
 */
package app.activity.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

public class MotionScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final RelativeLayout layout;
    public final View view;

    public MotionScaleAnimatorListener(MotionItemClickListener listener, RelativeLayout relativeLayout, View motionView) {
        this.layout = relativeLayout;
        this.view = motionView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator such as ValueAnimator.ofFloat; e.g. a value of 1.2
        // scales both views to 120%.
        float value = (Float) animation.getAnimatedValue();
        this.layout.setScaleX(value);
        this.layout.setScaleY(value);
        this.view.setScaleX(value);
        this.view.setScaleY(value);
    }
}

/*
 * Applies each animated value as the X and Y scale of a motion row's rounded-corner view and root
 * layout, so both scale together. It also gives the row's selector view a stroked selector
 * background.
 */
package com.obvetro.retouch.activity;

import android.animation.ValueAnimator;
import android.graphics.drawable.StateListDrawable;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

public final class ScaleAnimationListener
        implements ValueAnimator.AnimatorUpdateListener {
    public final MotionActivity.MotionViewHolder holder;

    public ScaleAnimationListener(MotionActivity.MotionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The cast requires the animator to produce floats, as one built with ofFloat does; an
        // int-valued animator would throw here.
        float animatedValue = (float) animation.getAnimatedValue();
        holder.roundCorner.setScaleX(animatedValue);
        holder.roundCorner.setScaleY(animatedValue);

        holder.rootLayout.setScaleX(animatedValue);
        holder.rootLayout.setScaleY(animatedValue);

        // set selectorView
        StateListDrawable selectorDrawable = ImageUtils2.createStrokedSelectorDrawable(
                DeviceUtils.dpToPx(4.0f),
                DeviceUtils.dpToPx(2.0f));
        holder.selectorView.setBackground(selectorDrawable);
    }
}

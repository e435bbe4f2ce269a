/*
 * Shows a guide over an activity's content view. show measures the target, builds a MaskView that
 * darkens everything but that hole, places each component's view below the hole, then attaches the
 * mask and tells the listener. dismiss removes the mask, and the mask calls it itself on a touch
 * release when the config allows. maskView is set from show until dismiss.
 */
package com.obvetro.retouch.ui.view.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A shown guide: a dark mask over the activity with a hole around the target view, and each
 * component's view placed below the hole at its offsets. A touch closes it when the builder says
 * so; the listener hears it.
 */
public class GuideController {
    public final GuideBuilder builder;
    public MaskView maskView;

    public GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        Rect target = new Rect();
        View targetView = builder.config.targetView;
        if (targetView != null) {
            target = ViewRects.computeWindowRect(targetView, 0, 0);
            // Subtracting the content view's window position puts the rect in the content view's
            // coordinates, where the mask lives. The negative inset then grows each side by the
            // padding: padding 8 turns 100×40 into 116×56. With no target view the rect stays
            // empty at 0,0, so components are placed from the top-left corner.
            int[] origin = new int[2];
            content.getLocationInWindow(origin);
            target.offset(-origin[0], -origin[1]);
            target.inset(-builder.config.padding, -builder.config.padding);
        }
        maskView = new MaskView(activity, target);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideLayoutProvider component : builder.components) {
            ConstraintLayout view = component.createView(inflater);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each component starts at the hole's left edge and just below its bottom, shifted by
            // its dp offsets converted to pixels.
            params.leftMargin = target.left + GuideLog.dpToPx(activity, component.getOffsetX());
            params.topMargin = target.bottom + GuideLog.dpToPx(activity, component.getOffsetY());
            maskView.addView(view, params);
            component.onShow();
        }
        // The mask is attached after its children are added, and only then does the listener hear
        // onShow and onShown.
        content.addView(maskView, new FrameLayout.LayoutParams(builder.config.width, builder.config.height));
        if (builder.listener != null) {
            builder.listener.onShow();
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        // Returns early when the guide was never shown or is already removed, so repeated calls do
        // nothing and onDismiss fires once per removal.
        if (maskView == null || maskView.getParent() == null) {
            return;
        }
        ((ViewGroup) maskView.getParent()).removeView(maskView);
        maskView = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    /**
     * Draws the mask around the hole and takes the touches.
     */
    public final class MaskView extends FrameLayout {
        public final RectF hole;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public MaskView(Context context, Rect hole) {
            super(context);
            this.hole = new RectF(hole);
            setWillNotDraw(false);
            paint.setColor(context.getResources().getColor(builder.config.maskColor));
            // An alpha of 255 is replaced by 0xB0, so this setting never gives a fully opaque
            // mask. Calling setAlpha after setColor overrides the colour's own alpha.
            paint.setAlpha(builder.config.alpha == 255 ? 0xB0 : builder.config.alpha);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            // Under the even-odd rule the hole, covered by both shapes, is left unpainted, so the
            // target shows through.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRoundRect(hole, builder.config.cornerRadius, builder.config.cornerRadius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && builder.config.dismissOnTouch) {
                dismiss();
            }
            // When overlayTarget is set, returning false inside the hole leaves the touch
            // unconsumed, so it reaches the views beneath. The later events of that gesture, its
            // release included, then skip the mask, so such a touch does not dismiss.
            if (builder.overlayTarget && hole.contains(event.getX(), event.getY())) {
                return false;
            }
            return true;
        }
    }
}

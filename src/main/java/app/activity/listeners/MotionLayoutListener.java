/*
 * Global layout listener that keeps MotionActivity's image height in step with the motion path
 * layout, rescaling and redisplaying the bitmap when the available height changes.
 */
package app.activity.listeners;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.obvetro.retouch.activity.MotionActivity;

public class MotionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RelativeLayout.LayoutParams params;
    public final RelativeLayout layout;
    public final MotionActivity activity;

    public MotionLayoutListener(MotionActivity activity, RelativeLayout layoutMotionPath, RelativeLayout.LayoutParams originalParams) {
        this.activity = activity;
        this.layout = layoutMotionPath;
        this.params = originalParams;
    }

    @Override
    public void onGlobalLayout() {
        // Height left inside the margins, e.g. a 1200 px layout with 40 top and 60 bottom margin
        // gives 1100.
        int imageHeight = (this.layout.getHeight() - this.params.topMargin) - this.params.bottomMargin;
        // Layout passes fire often; comparing with the stored height skips rescaling when nothing
        // changed.
        if (MotionActivity.getImageHeight(this.activity) != imageHeight) {
            MotionActivity.setImageHeight(this.activity, imageHeight);
            MotionActivity.scaleBitmap(this.activity);
            // showBitmap is skipped when no bitmap is present after scaling.
            if (MotionActivity.getBitmap(this.activity) != null) {
                MotionActivity.showBitmap(this.activity, MotionActivity.getBitmap(this.activity));
            }
        }
    }
}

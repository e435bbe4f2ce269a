/*
 * Works out, per touch gesture on the fragment's image, whether the gesture is horizontal; if so,
 * it stops the parent view from intercepting further events. All state lives in the fragment's
 * touchDownX, touchDownY and horizontalSwipe fields. Every path returns false, so the view's own
 * touch handling still runs.
 */
package dramevo;

import android.view.MotionEvent;
import android.view.View;

public final class InterestTouchListener implements View.OnTouchListener {
    public final InterestPictureFragment owner;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        InterestPictureFragment interestPictureFragment = this.owner;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    float abs = Math.abs(motionEvent.getX() - interestPictureFragment.touchDownX);
                    float abs2 = Math.abs(motionEvent.getY() - interestPictureFragment.touchDownY);
                    // The direction is decided once per gesture, on the first move beyond 10
                    // pixels on either axis. For example, dx 15 and dy 4 marks it horizontal,
                    // while dx 4 and dy 15 marks it vertical and leaves the parent free to
                    // intercept.
                    if (!interestPictureFragment.horizontalSwipe && (abs > 10.0f || abs2 > 10.0f)) {
                        interestPictureFragment.horizontalSwipe = abs > abs2;
                    }
                    if (interestPictureFragment.horizontalSwipe) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                } else if (action != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
            }
            // UP and CANCEL both reach here, handing interception back to the parent and clearing
            // the flag for the next gesture.
            view.getParent().requestDisallowInterceptTouchEvent(false);
            interestPictureFragment.horizontalSwipe = false;
        } else {
            interestPictureFragment.touchDownX = motionEvent.getX();
            interestPictureFragment.touchDownY = motionEvent.getY();
            interestPictureFragment.horizontalSwipe = false;
        }
        return false;
    }

    public InterestTouchListener(InterestPictureFragment interestPictureFragment) {
        this.owner = interestPictureFragment;
    }
}

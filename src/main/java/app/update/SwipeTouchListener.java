/*
 * Touch listener that decides whether a drag is horizontal once it has moved more than 10 pixels
 * on either axis. If it is, the listener stops the parent from intercepting touches until the
 * finger lifts or the gesture is cancelled. The start point and the decision live in the
 * fragment's touchStartX, touchStartY and resultReady fields. onTouch always returns false, so the
 * view's own touch handling still runs.
 */
package app.update;

import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final UpdatePictureFragment fragment;

    public SwipeTouchListener(UpdatePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        UpdatePictureFragment frag = fragment;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // Keep horizontal drags from being intercepted by the parent
                    float dx = Math.abs(event.getX() - frag.touchStartX);
                    float dy = Math.abs(event.getY() - frag.touchStartY);
                    // Only a horizontal decision is latched. A move of dx 15, dy 4 sets the flag
                    // true for the rest of the gesture. A move of dx 4, dy 15 sets it false, and
                    // later moves are tested again.
                    if (!frag.resultReady && (dx > 10.0f || dy > 10.0f)) {
                        frag.resultReady = dx > dy;
                    }
                    if (frag.resultReady) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
                if (action != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
            }
            // UP and CANCEL fall through to here: interception is handed back to the parent and
            // the flag is cleared for the next gesture.
            v.getParent().requestDisallowInterceptTouchEvent(false);
            frag.resultReady = false;
            return false;
        }
        frag.touchStartX = event.getX();
        frag.touchStartY = event.getY();
        frag.resultReady = false;
        return false;
    }
}

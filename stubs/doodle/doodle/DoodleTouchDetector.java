// Stand-in for the Doodle library's DoodleTouchDetector (not served): turns a finger's down, move and up into stroke calls on the controller, and a touch that does not move into a tap.
package doodle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class DoodleTouchDetector {
    public final DoodleController controller;
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean moved;

    public DoodleTouchDetector(Context context, DoodleController controller) {
        this.controller = controller;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moved = true;
                    controller.onStrokeStart(downX, downY);
                }
                if (moved) {
                    controller.onStrokeMove(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    controller.onStrokeEnd(event.getX(), event.getY());
                } else {
                    controller.onTap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    controller.onStrokeEnd(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}

package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Listener that forwards a {@link MotionEvent} happening outside the given
 * {@code destinationBounds} to the {@code dialog}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class CanceledOnTouchListener implements View.OnTouchListener {
  @NonNull public final Dialog dialog;
  public final int left;
  public final int top;
  public final int touchSlop;

  /**
   * Creates a touch listener for the dialog if the {@code MotionEvent} happens outside
   * {@code destinationBounds}.
   *
   * @param dialog the dialog that receives touches outside the bounds
   * @param destinationBounds the bounds whose left and top offset the content view
   */
  public CanceledOnTouchListener(
          @NonNull Dialog dialog, @NonNull Rect destinationBounds) {
    this.dialog = dialog;
    this.left = destinationBounds.left;
    this.top = destinationBounds.top;
    // Window touch slop, scaled for the dialog's display.
    this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

  @Override
  public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
    // The inside region is the content view's frame shifted by the left and top of
    // destinationBounds and sized by the view's width and height.
    View decorView = v.findViewById(android.R.id.content);
    int leftBound = decorView.getLeft() + left;
    int rightBound = leftBound + decorView.getWidth();
    int topBound = decorView.getTop() + top;
    int bottomBound = topBound + decorView.getHeight();
    RectF destionation = new RectF(leftBound, topBound, rightBound, bottomBound);

    // Returning false leaves inside events to normal view handling.
    if (destionation.contains(event.getX(), event.getY())) {
      // Motion happened inside dialog.
      return false;
    }

    // Motion happened outside dialog; forward a copy to it.
    MotionEvent copy = MotionEvent.obtain(event);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // An UP is forwarded as an OUTSIDE touch.
      copy.setAction(MotionEvent.ACTION_OUTSIDE);
    }

    // Below API level P this overrides the OUTSIDE substitution above, so every forwarded event
    // becomes a DOWN; with a slop of 16 it lands at (-17, -17).
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      // Send a DOWN just beyond the window touch slop instead.
      copy.setAction(MotionEvent.ACTION_DOWN);
      copy.setLocation(-touchSlop - 1, -touchSlop - 1);
    }

    // performClick runs for every forwarded event; the result reports whether the dialog consumed
    // the copy.
    v.performClick();
    return dialog.onTouchEvent(copy);
  }
}

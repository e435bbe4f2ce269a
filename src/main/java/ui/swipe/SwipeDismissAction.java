/*
 * On request, dismisses a view by sliding it one full width to the side and making it transparent,
 * but only if the swipe behavior allows dismissing that view.
 */
package ui.swipe;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import view.ViewPropertyCache;
import view.ViewPropertyHolder;

import callback.CanSwipeCallback;

public final class SwipeDismissAction implements CanSwipeCallback
{
  public final SwipeDismissBehavior swipeBehavior;

  @Override
  public final boolean onDismissRequested(@NonNull View view)
  {
    if (swipeBehavior.canSwipeDismissView(view))
    {
      int offset = 0;
      WeakHashMap<View, ViewPropertyHolder> holders = ViewPropertyCache.holders;
      boolean layoutRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
      SwipeDismissBehavior swipeBehavior1 = swipeBehavior;
      int count = swipeBehavior1.c;
      boolean toLeft;

      // The view goes left when c is 0 in a right-to-left layout or c is 1 in a left-to-right one;
      // every other case goes right. Example: width 300, c 0 and RTL give offset -300.
      if ((count != 0 || !layoutRtl) && (count != 1 || layoutRtl))
      {
        toLeft = false;
      }
      else
      {
        toLeft = true;
      }

      int viewWidth = view.getWidth();
      if (toLeft)
      {
        offset = -viewWidth;
      }
      else
      {
        offset = viewWidth;
      }
      ViewPropertyCache.setTranslationX(view, offset);
      view.setAlpha(0f);
      return true;
    }
    // false tells the caller that the view was not dismissed.
    return false;
  }

  public SwipeDismissAction(SwipeDismissBehavior behavior)
  {
    swipeBehavior = behavior;
  }
}

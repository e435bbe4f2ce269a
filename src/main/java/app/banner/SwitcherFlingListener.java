/*
 * Turns fling gestures on a SwitcherView into single-page moves. It reads the drag deltas and
 * touch-down point that the view records and decides whether the gesture is a horizontal page
 * swipe the view itself should handle. If it is, it scrolls to the neighbouring page and sets
 * skipSnap; otherwise it clears skipSnap and leaves the page alone.
 */
package app.banner;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obvetro.retouch.ui.view.SwitcherView;

public final class SwitcherFlingListener extends GestureDetector.SimpleOnGestureListener {
   public final SwitcherView switcher;

   public SwitcherFlingListener(SwitcherView switcher) {
      this.switcher = switcher;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      return true;
   }

   @Override
   public final boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
      SwitcherView switcher = this.switcher;
      boolean childScrolls;
      if(SwitcherView.canChildScrollHorizontally(switcher, false, switcher.deltaX, switcher.downX, switcher.downY)) {
         childScrolls = true;
      } else {
         childScrolls = false;
      }

      // The drag must move further sideways than vertically and beyond touchSlop, e.g. deltaX -40,
      // deltaY 10 and touchSlop 16 passes.
      boolean horizontal;
      if(Math.abs(switcher.deltaX) > Math.abs(switcher.deltaY) && Math.abs(switcher.deltaX) > (float)switcher.touchSlop) {
         horizontal = true;
      } else {
         horizontal = false;
      }

      // Horizontal stays true only if no child can take the sideways scroll and the view itself
      // can scroll opposite to the drag delta.
      if(horizontal && !childScrolls && switcher.canScrollHorizontally((int)(-switcher.deltaX))) {
         horizontal = true;
      } else {
         horizontal = false;
      }

      // A page change also needs a horizontal speed above 300 that outweighs the vertical speed.
      if(horizontal && Math.abs(velocityX) > 300.0F && Math.abs(velocityX) > Math.abs(velocityY)) {
         switcher.skipSnap = true;
         int page;
         // Positive velocityX moves back a page and negative moves forward, clamped to the first
         // and last child; e.g. on page 2 of 3 children, a leftward fling stays on 2.
         if(velocityX > 0.0F && switcher.currentPage > 0) {
            page = switcher.currentPage - 1;
         } else {
            page = switcher.currentPage;
            if(velocityX < 0.0F) {
               if(switcher.currentPage < switcher.getChildCount() - 1) {
                  page = switcher.currentPage + 1;
               }
            }
         }

         // Any scroller object left on the view is dropped before scrollToPage starts the new
         // move.
         if(switcher.scroller != null) {
            switcher.scroller = null;
         }

         switcher.scrollToPage(page);
      } else {
         switcher.skipSnap = false;
      }

      // Always reports the fling as consumed, even when the page did not change.
      return true;
   }
}

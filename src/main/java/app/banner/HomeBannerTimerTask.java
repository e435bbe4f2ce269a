/*
 * Timer task that advances a HomeBanner one page per run, wrapping from the last adapter index to
 * 0. The animated page change is posted through the supplied Handler, so it runs on that handler's
 * thread rather than the timer thread.
 */
package app.banner;

import android.os.Handler;

import com.obvetro.retouch.ui.view.HomeBanner;

import java.util.TimerTask;

public final class HomeBannerTimerTask extends TimerTask {
   public final HomeBanner banner;
   public final Handler handler;

   public HomeBannerTimerTask(HomeBanner banner, Handler handler) {
      this.banner = banner;
      this.handler = handler;
   }

   @Override
   public final void run() {
      HomeBanner homeBanner = this.banner;
      int next = homeBanner.viewPager.getCurrentItem() + 1;
      if(next >= homeBanner.viewPager.getAdapter().getItemCount()) {
         next = 0;
      }

      // Copied into a final local so the posted Runnable can capture it, e.g. 5 items with the
      // current page at 4 gives target 0.
      final int target = next;
      Runnable scroll = new Runnable() {
         @Override
         public final void run() {
            HomeBannerTimerTask.this.banner.viewPager.setCurrentItem(target, true);
         }
      };
      this.handler.post(scroll);
   }
}

/*
 * Advances a BannerViewPager one page each time a Timer fires, wrapping to the first page after
 * the last. The next index is computed on the timer thread, and the animated page change is handed
 * to the banner's activity to run on the UI thread.
 */
package app.banner;

import com.obvetro.retouch.ui.view.BannerViewPager;

import java.util.TimerTask;

public final class BannerAutoScrollTask extends TimerTask {
   public final BannerViewPager banner;

   public BannerAutoScrollTask(BannerViewPager banner) {
      this.banner = banner;
   }

   @Override
   public final void run() {
      BannerViewPager pager = this.banner;
      int next = pager.viewPager.getCurrentItem() + 1;
      // Stepping past the final adapter item goes back to 0, e.g. with 4 items and the current
      // page at 3 the target becomes 0.
      if(next >= pager.viewPager.getAdapter().getItemCount()) {
         next = 0;
      }

      final int target = next;
      pager.activity.runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            BannerAutoScrollTask.this.banner.viewPager.setCurrentItem(target, true);
         }
      });
   }
}

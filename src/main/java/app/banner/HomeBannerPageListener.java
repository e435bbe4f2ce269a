/*
 * Keeps a looping HomeBanner in step with its tab strip. The adapter holds the real pages plus one
 * padding page at each end. When scrolling settles on a padding page, the pager jumps to the
 * matching real page without animation. Each page selection is mapped to a tab index, and the
 * banner's lastPosition records it so a tab is selected only when the index actually changes.
 */
package app.banner;

import androidx.viewpager2.widget.ViewPager2;

import com.obvetro.retouch.ui.view.HomeBanner;

import java.util.Objects;

public final class HomeBannerPageListener extends ViewPager2.OnPageChangeCallback {
   public final HomeBanner banner;

   public HomeBannerPageListener(HomeBanner banner) {
      this.banner = banner;
   }

   // When idle on a padding page at either end, jump to the matching real page
   @Override
   public final void onPageScrollStateChanged(int state) {
      HomeBanner banner = this.banner;
      if(banner.viewPager.getAdapter() != null) {
         int itemCount = banner.viewPager.getAdapter().getItemCount();
         // State 0 is ViewPager2's idle state, so the jump waits until the swipe settles; with 5
         // items, idling on index 4 moves to 1 and idling on 0 moves to 3, with animation off so
         // the switch is not seen.
         if(state == 0 && itemCount > 1 && banner.viewPager.getCurrentItem() == itemCount - 1) {
            banner.viewPager.setCurrentItem(1, false);
         }

         if(state == 0 && itemCount > 1 && banner.viewPager.getCurrentItem() == 0) {
            banner.viewPager.setCurrentItem(itemCount - 2, false);
         }
      }

   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      HomeBanner banner = this.banner;
      if(banner.viewPager.getAdapter() != null) {
         int itemCount = banner.viewPager.getAdapter().getItemCount();
         // Adapter indices 1 to itemCount-2 are real pages and map to tabs 0 to itemCount-3;
         // padding indices and single-item adapters become -1 and are ignored.
         if(itemCount > 1 && position >= 1 && position <= itemCount - 2) {
            position -= 1;
         } else {
            position = -1;
         }

         if(position != -1 && banner.lastPosition != position) {
            // requireNonNull turns a missing tab into an exception that is caught here, so no tab
            // changes but lastPosition is still updated.
            try {
               Objects.requireNonNull(banner.tabLayout.getTabAt(position)).select();
            } catch (NullPointerException e) {
               ;
            }

            banner.lastPosition = position;
         }
      }

   }
}

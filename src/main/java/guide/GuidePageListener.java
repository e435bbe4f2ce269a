/*
 * Records each selected guide page in the activity's currentIndex and clears firstInstall when the
 * user goes back, which ends AutoScrollHandler's repost loop.
 */
package guide;

import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.guide.commen.GuideActivity;

public final class GuidePageListener implements ViewPager.OnPageChangeListener {
  public final GuideActivity activity;

  public GuidePageListener(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Only a backward move, e.g. from page 2 to 1, clears the flag; forward moves, including the
    // handler's own, leave it set.
    if (position < activity.currentIndex) {
      activity.firstInstall = false;
    }

    activity.currentIndex = position;
  }
}

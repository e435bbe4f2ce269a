package guidecard;

import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.guide.cartoon.GuideCardActivity;

/**
 * Keeps the card guide's current page; a move back to an earlier page clears firstInstall.
 */
public final class GuideCardPageListener implements ViewPager.OnPageChangeListener {
  public final GuideCardActivity activity;

  public GuideCardPageListener(GuideCardActivity activity) {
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
    if (position < activity.currentIndex) {
      activity.firstInstall = false;
    }
    activity.currentIndex = position;
  }
}

package guide;

import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.guide.commen.GuideActivity;

public final class GuidePageListener implements ViewPager.h_2 {
  public final GuideActivity activity;

  public GuidePageListener(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(int state) {
  }

  @Override
  public void c(int position, float positionOffset) {
  }

  @Override
  public void b(int position) {
    // Compared before currentIndex is updated. A move to an earlier page clears firstInstall,
    // which stops the auto-scroll.
    if (position < activity.currentIndex) {
      activity.firstInstall = false;
    }

    activity.currentIndex = position;
  }
}

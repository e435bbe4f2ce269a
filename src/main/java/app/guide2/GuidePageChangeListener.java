package app.guide2;

import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.guide.draw.GuideDrawActivity;

public final class GuidePageChangeListener implements ViewPager.h_2 {

    public final GuideDrawActivity activity;

    public GuidePageChangeListener(GuideDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(int position, float positionOffset) {
    }

    @Override
    public final void b(int position) {
        // Going back stops the automatic scrolling
        if (position < activity.currentIndex) {
            activity.firstInstall = false;
        }
        activity.currentIndex = position;
    }

    @Override
    public final void a(int state) {
    }
}

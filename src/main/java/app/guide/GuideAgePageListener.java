package app.guide;

import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.guide.age.GuideAgeActivity;

public final class GuideAgePageListener implements ViewPager.h_2 {

    public final GuideAgeActivity activity;

    public GuideAgePageListener(GuideAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(int position, float positionOffset) {
    }

    @Override
    public final void b(int position) {
        GuideAgeActivity activity = this.activity;
        // Any backward move clears firstInstall, which stops GuideAgeHandler's auto-advance loop.
        if (position < activity.currentIndex) {
            activity.firstInstall = false;
        }
        // This is stored after the comparison, so the check uses the previous page.
        activity.currentIndex = position;
    }

    @Override
    public final void a(int state) {
    }
}

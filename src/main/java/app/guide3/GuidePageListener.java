package app.guide3;

import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.guide.hair.GuideHairActivity;

public final class GuidePageListener implements ViewPager.h_2 {
    public final GuideHairActivity activity;

    @Override
    public final void c(int i, float v) {
    }

    @Override
    public final void a(int state) {
    }

    // Swiping back to an earlier page stops the automatic page advance
    @Override
    public final void b(int position) {
        if (position < this.activity.pageIndex) {
            this.activity.isFirstLaunch = false;
        }

        // pageIndex is updated only after the comparison, so the check above always compares
        // against the previously selected page.
        this.activity.pageIndex = position;
    }

    public GuidePageListener(GuideHairActivity activity) {
        this.activity = activity;
    }
}

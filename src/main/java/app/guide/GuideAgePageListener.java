/*
 * Keeps the guide activity's currentIndex equal to the selected page, and clears firstInstall when
 * the user moves back; the scroll callbacks do nothing.
 */
package app.guide;

import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.guide.age.GuideAgeActivity;

public final class GuideAgePageListener implements ViewPager.OnPageChangeListener {

    public final GuideAgeActivity activity;

    public GuideAgePageListener(GuideAgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        GuideAgeActivity activity = this.activity;
        // A position below the stored index means a backward move. Clearing firstInstall also
        // stops GuideAgeHandler's advance loop, which checks that flag before each step.
        if (position < activity.currentIndex) {
            activity.firstInstall = false;
        }
        activity.currentIndex = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}

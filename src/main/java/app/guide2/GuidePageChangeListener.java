/*
 * Keeps the guide activity's currentIndex in step with the pager's selected page, which
 * GuideAutoScrollHandler reads to pick the next page. When the user moves backwards, it clears
 * firstInstall so the auto-advance loop stops.
 */
package app.guide2;

import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.guide.draw.GuideDrawActivity;

public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    public final GuideDrawActivity activity;

    public GuidePageChangeListener(GuideDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Going back stops the automatic scrolling
        if (position < activity.currentIndex) {
            activity.firstInstall = false;
        }
        // This is assigned after the comparison because the check needs the previous index.
        activity.currentIndex = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}

/*
 * Tracks the guide pager's selected page on the shared activity and cancels auto-play when the
 * user pages backwards. The scroll callbacks are left empty.
 */
package app.guide3;

import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.guide.hair.GuideHairActivity;

public final class GuidePageListener implements ViewPager.OnPageChangeListener {
    public final GuideHairActivity activity;

    @Override
    public final void onPageScrolled(int position, float v, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // Swiping back to an earlier page stops the automatic page advance
    @Override
    public final void onPageSelected(int position) {
        if (position < this.activity.pageIndex) {
            this.activity.isFirstLaunch = false;
        }

        // Stored after the comparison so the check above sees the previous page; GuideHairHandler
        // reads this index to choose the next page.
        this.activity.pageIndex = position;
    }

    public GuidePageListener(GuideHairActivity activity) {
        this.activity = activity;
    }
}

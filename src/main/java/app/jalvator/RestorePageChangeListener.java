package app.jalvator;

import androidx.viewpager.widget.ViewPager;

import com.obvetro.retouch.guide.restore.GuideRestoreActivity;

/**
 * 页面切换监听器：
 * - 翻回前一页时将 isFirstLaunch 置为 false，停止自动轮播；
 * - 更新当前页指针供消息轮播使用。
 */
public final class RestorePageChangeListener implements ViewPager.OnPageChangeListener {

    public final GuideRestoreActivity activity;

    public RestorePageChangeListener(GuideRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moving to a lower index clears isFirstLaunch, and JalvaTorHandler then stops
        // rescheduling. The comparison must run before pageIndex is updated.
        if (position < activity.pageIndex) {
            activity.isFirstLaunch = false;
        }
        activity.pageIndex = position;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int positionOffsetPixels) {
    }
}

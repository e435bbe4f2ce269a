/*
 * Page scroll listener for MotionActivity that holds a current page starting at 0; onPageSelected
 * has no body, so page changes have no effect here.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.MotionActivity;
import com.obvetro.retouch.ui.PageRecyclerViewH;

public class MotionPageListener implements PageRecyclerViewH.PageScrollListener {
    public int currentPage;
    public final MotionActivity activity;

    public MotionPageListener(MotionActivity activity2) {
        this.activity = activity2;
        this.currentPage = 0;
    }

    public void onPageSelected(boolean initiativeChange) {
    }
}

/*
 * Fling handler that turns a fling into a whole-page move of a PageRecyclerViewH. It picks the
 * target page from the current scroll offset and from the velocity along the view's scroll axis.
 */
package app.dialogs;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obvetro.retouch.ui.PageRecyclerViewH;

public class PageFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final PageRecyclerViewH recyclerView;

    public PageFlingListener(PageRecyclerViewH recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int offset = PageRecyclerViewH.totalScrollOf(recyclerView);
        int page = PageRecyclerViewH.pageForOffsetOf(recyclerView, offset, PageRecyclerViewH.isHorizontalOf(recyclerView) ? velocityX : velocityY);
        int span = PageRecyclerViewH.isHorizontalOf(recyclerView) ? recyclerView.getWidth() : recyclerView.getHeight();
        // One page spans the view's width or height. For example, with width 1080, page 2 and
        // offset 2160 the view is already on that page, so only the page-changed notice is sent.
        if (span * page == offset) {
            PageRecyclerViewH.notifyPageChangedOf(recyclerView);
            return true;
        }
        PageRecyclerViewH.setSkipSnap(recyclerView, true);
        recyclerView.smoothScrollToPosition(page);
        return true;
    }
}

/*
 * A RelativeLayout that tracks a horizontal page position in its own scrollX field rather than the
 * view's scroll, and reports paging to a listener. computeScroll advances an optional Scroller,
 * turns its position into a page index and a fractional offset, and calls the listener through a
 * cast to PagerSlider.PagerPageListener, so any other listener type fails the cast. While the
 * scroller runs, a SliderHandler message invalidates the view 50 ms later, which makes
 * computeScroll run again. onInterceptTouchEvent decides whether a horizontal drag belongs to the
 * slider or to a scrollable child, and titles set the page count.
 */
package com.obvetro.retouch.ui.slider;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;


public class Slider extends RelativeLayout {
    /**
     * Result of the last intercept decision. It is returned for every event until the next move
     * recomputes it.
     */
    public boolean dragging = false;
    public SliderHandler handler;
    public int currentPage;
    public Scroller scroller;
    public SliderPageListener listener;

    /**
     * Position at the last down event, used as the baseline for drag deltas.
     */
    public float touchX;
    public float touchY;
    /**
     * Logical horizontal position in pixels. Page n starts at n times getWidth().
     */
    public int scrollX;
    /**
     * Width at the last layout. When it changes, onLayout re-snaps scrollX to currentPage.
     */
    public int containerWidth;
    public VelocityTracker velocityTracker;
    public List<String> titles;

    protected Slider() {
        super(null);
    }

    public int getCurrentItem() {
        return this.currentPage;
    }

    /**
     * A negative direction is possible once past page 0. A positive direction is possible until
     * the last page's start, for example 1500 with 4 titles at a width of 500. Zero is never
     * scrollable.
     */
    @Override
    public final boolean canScrollHorizontally(int direction) {
        if (direction < 0) {
            return this.scrollX > 0;
        } else if (direction > 0) {
            return this.scrollX < (titles.size() - 1) * this.getWidth();
        } else {
            return false;
        }
    }

    @Override
    public final void computeScroll() {
        if (this.handler == null) {
            this.handler = new SliderHandler(this);
        }

        if (this.scroller != null) {
            // Finished: snap to the final x. A selection is reported only when that x lands
            // exactly on a page boundary other than the current page, for example 1000 at a width
            // of 500 giving page 2. Clearing the scroller makes later calls do nothing.
            if (!this.scroller.computeScrollOffset()) {
                this.scrollX = this.scroller.getFinalX();
                float dx = (float) this.scrollX * 1.0F;
                int pos = (int) (dx / (float) this.getWidth());
                if (dx == (float) (pos * this.getWidth()) && this.currentPage != pos) {
                    if (this.listener != null) {
                        ((PagerSlider.PagerPageListener) this.listener).onPageSelected(pos);
                    }

                    this.currentPage = pos;
                }

                this.scroller = null;
            } else {
                // Running: first checks whether the position before this step sits exactly on
                // another page's boundary and reports a selection, then advances scrollX.
                int previousScrollX = this.scrollX;
                int page = (int) (this.scrollX * 1.0F / (float) this.getWidth());
                if (page > this.currentPage && this.scrollX * 1.0F == (float) (page * this.getWidth())) {
                    if (this.listener != null) {
                        ((PagerSlider.PagerPageListener) this.listener).onPageSelected(page);
                    }

                    this.currentPage = page;
                }

                if (page < this.currentPage && this.scrollX * 1.0F == (float) (page * this.getWidth())) {
                    if (this.listener != null) {
                        ((PagerSlider.PagerPageListener) this.listener).onPageSelected(page);
                    }

                    this.currentPage = page;
                }

                this.scrollX = this.scroller.getCurrX();
                if (this.listener != null) {
                    // The offset is measured from the position before this step. For example, a
                    // width of 500, currentPage 1 and a previous x of 625 give 125 px, or 0.25. It
                    // is negative before the page start, which PagerPageListener rebases.
                    int offsetPixels = previousScrollX - this.currentPage * this.getWidth();
                    float offset = (float) offsetPixels * 1.0F / (float) this.getWidth();
                    ((PagerSlider.PagerPageListener) this.listener).onPageScrolled(this.currentPage, offset, offsetPixels);
                }

                // The delayed invalidate triggers another computeScroll, and this repeats until
                // the scroller finishes.
                this.handler.sendEmptyMessageDelayed(0, 50L);
            }
        }

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        this.velocityTracker.addMovement(ev);
        float touchXNow = ev.getX();
        float touchYNow = ev.getY();
        int action = ev.getAction();
        // A down event records the origin. A move decides interception: the move must be mostly
        // horizontal, no child under the finger may scroll that way, and the slider itself must be
        // able to scroll. The direction is the negated, truncated dx, so a finger moving left asks
        // for higher pages, and a dx of -0.5 truncates to 0, which is never scrollable.
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchX = touchXNow;
            this.touchY = touchYNow;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float dx = touchXNow - this.touchX;
            float dy = touchYNow - this.touchY;
            boolean intercepted = canChildScrollHorizontally(this, false, dx, touchXNow, touchYNow);
            this.dragging = Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 0 && !intercepted && this.canScrollHorizontally((int) (-dx));
        }
        return this.dragging;
    }

    /**
     * Recursive hit test over children from last to first, shifting the point into each child's
     * space by adding the parent's scroll and subtracting the child's left and top. For example, x
     * 150 with scroll 0 and child left 100 gives 50. The top call passes checkV false, so only
     * descendants count, never the root itself.
     */
    public static boolean canChildScrollHorizontally(View view, boolean checkV, float dx, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            int count = group.getChildCount();

            for (int i = count - 1; i >= 0; --i) {
                View child = group.getChildAt(i);
                if ((float) scrollX + x >= (float) child.getLeft() && (float) scrollX + x < (float) child.getRight()
                        && (float) scrollY + y >= (float) child.getTop() && (float) scrollY + y < (float) child.getBottom()) {

                    if (canChildScrollHorizontally(child, true, dx, (float) scrollX + x - (float) child.getLeft(),
                            (float) scrollY + y - (float) child.getTop())) {
                        return true;
                    }
                }
            }
        }

        int direction = (int) (-dx);
        boolean result = view.canScrollHorizontally(direction);
        return checkV && result;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int w, int h) {
        super.onLayout(changed, l, t, w, h);
        // Keeps the page aligned after a resize. For example, page 2 going from width 400 to 600
        // moves scrollX from 800 to 1200.
        if (this.containerWidth != this.getWidth()) {
            this.containerWidth = this.getWidth();
            this.scrollX = this.currentPage * this.getWidth();
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        this.velocityTracker.addMovement(ev);
        throw null;
    }

    /**
     * Jumps without animation. The listener is notified before currentPage changes, so
     * PagerPageListener still reads its own old selectedPage.
     */
    public void setCurrentItem(int position) {
        if (this.listener != null) {
            ((PagerSlider.PagerPageListener) this.listener).onPageSelected(position);
        }

        this.scrollX = position * this.getWidth();
        this.currentPage = position;
    }

    public void setOnClickListener(SliderClickListener listener) {
    }

    public void setListener(SliderPageListener listener) {
        this.listener = listener;
    }

    public SliderPageListener getListener() {
        return this.listener;
    }

    /**
     * Sets the page count used by canScrollHorizontally and the tab list built by PagerSlider.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public List<String> getTitles() {
        return titles;
    }

    /**
     * Holds the slider weakly, so a queued message does not keep it reachable. A message with what
     * 0 invalidates the slider only if it still exists.
     */
    public static final class SliderHandler extends Handler {
        public final WeakReference<Slider> sliderRef;

        public SliderHandler(Slider slider) {
            this.sliderRef = new WeakReference<>(slider);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            View view = (View) this.sliderRef.get();
            if (msg.what == 0 && view != null) {
                view.invalidate();
            }
        }
    }

    public interface SliderPageListener {
    }

    public interface SliderClickListener {
    }
}

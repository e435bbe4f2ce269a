/*
 * A horizontal pager that places each child side by side, one view width apart, and moves between
 * them by scrolling its own content. A drag scrolls the content directly with scrollBy. On
 * release, the fling speed or the drag distance picks a target page, and scrollToPage hands that
 * page to a Scroller. computeScroll steps the Scroller and posts delayed invalidates until it
 * finishes. onInterceptTouchEvent takes over a gesture from the children only when it is mainly
 * horizontal and no child under the finger can scroll that way. Progress and page changes go to an
 * optional PageChangeListener, and currentPage changes only when the scroll rests exactly on a
 * page boundary.
 */
package com.obvetro.retouch.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

import app.banner.SwitcherFlingListener;

public class SwitcherView extends RelativeLayout {

    /**
     * Non-null only while a snap animation runs. scrollToPage ignores requests while it is set,
     * and computeScroll clears it once the animation ends.
     */
    public Scroller scroller;
    public GestureDetector gestureDetector;
    public PageChangeListener pageListener;
    /**
     * Created lazily on the first computeScroll call.
     */
    public ScrollHandler scrollHandler;

    // 手指按下的坐标,用来计算滑动的差值
    public float downX, downY;
    /**
     * touchStartX is where the gesture began and lastTouchX is the previous MOVE position. Both
     * are also set in onInterceptTouchEvent on DOWN, so they are valid when interception only
     * starts on a later MOVE and onTouchEvent never sees the DOWN.
     */
    public float touchStartX, dragOffset, lastTouchX;
    public VelocityTracker velocityTracker;

    // 为了保证touch事件一直传递本类,需要我们自己判断是否应该拦截点击事件
    public static boolean intercepting;
    /**
     * Static, so one value is shared by every SwitcherView instance.
     */
    public float deltaX, deltaY;
    // 系统认为滑动的最小距离
    public final int touchSlop;
    public final Context context;

    private static final int MSG_SMOOTH_SCROLL = 1;

    /**
     * When true, the next ACTION_UP does not snap to a page. It is reset to false on every
     * ACTION_UP.
     */
    public boolean skipSnap = false;
    /**
     * Stays -1 until a scroll first settles exactly on a page boundary.
     */
    public int currentPage = -1;
    public boolean scrollEnabled = true;

    /**
     * Holds the view weakly, so a delayed message that is still queued does not keep the view
     * alive. The message is dropped if the view is gone.
     */
    public static final class ScrollHandler extends Handler {
        public final WeakReference<SwitcherView> viewRef;

        public ScrollHandler(SwitcherView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            SwitcherView view = viewRef.get();
            if (view == null) return;
            switch (msg.what) {
                case MSG_SMOOTH_SCROLL: {
                    // invalidate leads to another computeScroll pass, which keeps the animation
                    // stepping.
                    view.invalidate();
                    break;
                }
            }
        }
    }

    //初始化
    public SwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new SwitcherFlingListener(this));
    }

    /**
     * Animates to page * width over 100 ms. For example, with width 1080, scrollX 1300 and page 1,
     * the Scroller moves by 1080 - 1300 = -220. A call made while an animation is running is
     * dropped.
     */
    public final void scrollToPage(int page) {
        if (scroller != null) return;
        scroller = new Scroller(context);
        scroller.startScroll(getScrollX(), 0, getWidth() * page - getScrollX(), 0, 100);
        invalidate();
    }

    // 判断触点下的子View(或自身)能否在该方向上横向滚动
    public static boolean canChildScrollHorizontally(View view, boolean checkV, float dx, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int scrX = view.getScrollX();
            int scrY = view.getScrollY();

            for (int i = group.getChildCount() - 1; i >= 0; --i) {
                View child = group.getChildAt(i);
                // The point is moved into the parent's scrolled content space before comparing it
                // with the child's bounds.
                boolean inChild = scrX + x >= (float) child.getLeft() && scrX + x < (float) child.getRight() && scrY + y >= (float) child.getTop() && scrY + y < (float) child.getBottom();
                if (inChild && canChildScrollHorizontally(child, true, dx, scrX + x - (float) child.getLeft(), scrY + y - (float) child.getTop())) {
                    return true;
                }
            }
        }

        // dx is negated because a finger moving right (positive dx) means content scrolling toward
        // the start, which is a negative direction.
        return checkV && view.canScrollHorizontally((int) (-dx));
    }

    @Override
    public final boolean canScrollHorizontally(int dir) {
        if (dir < 0) {
            return (this.getScrollX() > 0);
        } else if (dir > 0) {
            return (this.getScrollX() < this.getWidth() * (this.getChildCount() - 1));
        } else {
            return false;
        }
    }


    @Override
    public final void computeScroll() {
        if (scrollHandler == null) {
            scrollHandler = new ScrollHandler(this);
        }

        // Does nothing when no snap animation is active.
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                int oldscrollx = this.getScrollX();
                // The page index comes from the scroll position before this step, truncated. For
                // example, scrollX 2500 with width 1000 gives page 2.
                int newpage = (int) (this.getScrollX() * 1f / this.getWidth());

                // A page change is reported only when the position sits exactly on a boundary, so
                // intermediate frames between pages never change currentPage.
                if ((newpage > currentPage) && (this.getScrollX() * 1f == this.getWidth() * newpage)) {
                    if (pageListener != null)
                        pageListener.onPageChanged(currentPage, newpage);
                    currentPage = newpage;
                }
                if ((newpage < currentPage) && (this.getScrollX() * 1f == this.getWidth() * newpage)) {
                    if (pageListener != null)
                        pageListener.onPageChanged(currentPage, newpage);
                    currentPage = newpage;
                }

                this.scrollTo(this.scroller.getCurrX(), 0);

                if (pageListener != null) {
                    // The offset is measured from the current page using the pre-step scroll
                    // position. With width 1000, currentPage 0 and old scrollX 400, the listener
                    // gets 0.4 and 400 px.
                    int scrollx = oldscrollx - currentPage * this.getWidth();
                    pageListener.onPageScrolled(currentPage, (1f * scrollx / (1f * this.getWidth())), scrollx);
                }

                // A delayed invalidate after 50 ms keeps computeScroll running while the Scroller
                // is unfinished.
                scrollHandler.sendEmptyMessageDelayed(MSG_SMOOTH_SCROLL, 50);

            } else {
                // When finished, it jumps to the final X, settles the page if that X is an exact
                // boundary, and clears scroller so scrollToPage works again.
                int newpos = this.scroller.getFinalX();
                this.scrollTo(newpos, 0);
                int newpage = (int) (newpos * 1f / this.getWidth());
                if ((newpos * 1f == this.getWidth() * newpage) && (currentPage != newpage)) {
                    if (pageListener != null)
                        pageListener.onPageChanged(currentPage, newpage);
                    currentPage = newpage;
                }
                scroller = null;
            }
        }
    }

    //控制是否拦截事件,父类拦截，不走下面控件的点击事件
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // When scrolling is disabled, no event is examined and the method returns false.
        if (scrollEnabled) {
            float x = event.getX();
            float y = event.getY();

            //自定义拦截,用来判别
            gestureDetector.onTouchEvent(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    touchStartX = x;
                    lastTouchX = x;
                    // Each new gesture starts out not intercepted.
                    intercepting = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    deltaX = x - downX;
                    deltaY = y - downY;

                    // 规定范围是否拦截
                    boolean needTurn = (Math.abs(deltaX) > Math.abs(deltaY)) && (Math.abs(deltaX) > touchSlop);
                    // 判断Touch事件是否应该在子View中拦截
                    boolean canChild = canChildScrollHorizontally(this, false, deltaX, downX, downY);

                    if (needTurn && (!canChild)) {
                        intercepting = this.canScrollHorizontally((int) (-deltaX));
                    } else {
                        intercepting = false;
                    }

                    break;
            }
        }

        if (!scrollEnabled) intercepting = false;
        return intercepting;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are repositioned after RelativeLayout's own layout. Child i spans [i * width,
        // (i + 1) * width] at full height, so page i starts at scrollX = i * width.
        super.onLayout(changed, l, t, r, b);
        int childCount = this.getChildCount();
        int left = 0;
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            child.layout(left + i * getWidth(), 0, left + (i + 1) * getWidth(), this.getHeight());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so every gesture reaching here is consumed.
        super.onTouchEvent(event);
        if (scrollEnabled) {
            if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
            gestureDetector.onTouchEvent(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getX();
                    lastTouchX = event.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 指针X坐标
                    float x = event.getX();
                    // 获取x坐标的差值
                    float delta = lastTouchX - x;

                    // 如果到达边界不允许再滑动
                    int childCount = getChildCount();
                    // Movement that would push further past the first or last page is dropped once
                    // the scroll is already at that edge.
                    if ((getScrollX() >= (getWidth() * (childCount - 1)) && delta > 0) || (getScrollX() <= 0 && delta < 0)) {
                        delta = 0;
                    }
                    // lastTouchX = 0的情况下，不滑动
                    if (lastTouchX != 0) {
                        // 调用scrollBy方法，滑动View的content
                        scrollBy((int) (delta), 0);
                        if (pageListener != null) {
                            // Same page-relative offset as in computeScroll, but measured after
                            // this move.
                            int scrollx = getScrollX() - currentPage * getWidth();
                            pageListener.onPageScrolled(currentPage, 1f * scrollx / (1f * getWidth()), scrollx);
                        }
                    }

                    lastTouchX = x;
                    break;
                case MotionEvent.ACTION_UP:

                    dragOffset = event.getX() - touchStartX;
                    // 根据速率动态滚动距离判断是否滑动到下一页
                    velocityTracker.addMovement(event);
                    // Velocity is measured in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);

                    int velocityX = (int) velocityTracker.getXVelocity();

                    if (!skipSnap) {
                        // A currentPage of -1 is treated as page 0.
                        int page = Math.max(currentPage, 0);

                        // A fling faster than 300 px/s decides the direction on its own; a
                        // positive velocity (finger moving right) goes to the previous page.
                        // Otherwise the drag must exceed half the width. For example, with width
                        // 1000, a drag of -600 goes to the next page, while -400 returns to the
                        // same page.
                        if (Math.abs(velocityX) > 300) {
                            if (velocityX > 0 && page > 0) {
                                page -= 1;
                            } else if (velocityX < 0 && page < getChildCount() - 1) {
                                page += 1;
                            }
                        } else if (dragOffset > getWidth() / 2 && page > 0) {
                            page -= 1;
                        } else if (dragOffset < 0 && dragOffset < -getWidth() / 2 && page < getChildCount() - 1) {
                            page += 1;
                        }
                        scrollToPage(page);
                    }
                    skipSnap = false;

                    // 一定要确保velocityTracker已经被清理和回收
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
        }
        return true;
    }

    public int getCurrentId() {
        // Returns -1 until the first page settles.
        return currentPage;
    }

    public void setCanScroll(boolean canScroll) {
        scrollEnabled = canScroll;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageListener = listener;
    }

    public interface PageChangeListener {
        /**
         * offset is the scroll distance from page as a fraction of the width. It is negative when
         * the scroll is left of that page.
         */
        void onPageScrolled(int page, float offset, int offsetPixels);

        void onPageChanged(int fromPage, int toPage);
    }
}

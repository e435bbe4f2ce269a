/*
 * Pages a RecyclerView one item at a time along the axis of its LinearLayoutManager, and reports
 * the page it settles on. The view handles touches itself in onInterceptTouchEvent and
 * onTouchEvent. Every touch goes to a GestureDetector built with a PageFlingListener, and
 * scrollDelta keeps the last movement along the paging axis. When f receives state 0,
 * getTotalScroll and pageForOffset find the nearest page: a misaligned offset goes to h with that
 * page, and an aligned one goes to notifyPageChanged. notifyPageChanged stores currentItem and
 * tells the listener. It also signals nearness to either end of the list, once, until
 * notifyEnabled is set again.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.listeners.MotionPageListener;
import app.dialogs.PageFlingListener;
import app.util.StringUtil;

public class PageRecyclerViewH extends RecyclerView {
    /**
     * Index last stored by notifyPageChanged or setCurrentItem; getCurrentItem returns it.
     */
    public int currentItem = 0;
    public GestureDetector gestureDetector;
    /**
     * Must also be a MotionPageListener, because every call on it goes through that cast; null
     * skips all notifications.
     */
    public PageScrollListener pageListener;
    /**
     * Set by setLayoutManager (or directly, being public); chooses width and X for horizontal
     * paging, height and Y otherwise.
     */
    public boolean isHorizontal;
    /**
     * Gates the near-end and near-start calls; each one clears it, so each fires once until code
     * sets it true again.
     */
    public boolean notifyEnabled = true;
    /**
     * lastTouchPos is -1 when no position is held; scrollDelta is the last MOVE's change along the
     * paging axis, negative when the finger moves toward smaller X or Y.
     */
    public float lastTouchPos = -1.0F, scrollDelta;
    /**
     * When true, f reports the page without aligning to it; each DOWN clears it.
     */
    public boolean skipSnap = false;

    public PageRecyclerViewH(Context context, AttributeSet attrs) {
        super( context, attrs, R.attr.recyclerViewStyle );
        setOverScrollMode( OVER_SCROLL_NEVER );
        currentItem = 0;
        // The detector receives every event in onTouchEvent before any other handling.
        gestureDetector = new GestureDetector( context, new PageFlingListener( this ) );
    }

    // Static helpers giving listeners access to this view's paging state
    public static int totalScrollOf(PageRecyclerViewH view) {
        return view.getTotalScroll();
    }

    public static boolean isHorizontal(PageRecyclerViewH view) {
        return view.isHorizontal;
    }

    public static void notifyPageChanged(PageRecyclerViewH view) {
        view.notifyPageChanged();
    }

    public static int pageForOffset(PageRecyclerViewH view, int totalScroll, float velocityX) {
        return view.pageForOffset(totalScroll, velocityX);
    }

    public static boolean setSkipSnap(PageRecyclerViewH view, boolean skipSnap) {
        view.skipSnap = skipSnap;
        return skipSnap;
    }

    /**
     * Needs a LinearLayoutManager, since it casts without a check. The offset is the position from
     * I() times the size of the view c() returns for it, minus that view's leading edge: position
     * 3, width 1000, left -200 gives 3000 + 200 = 3200. This matches the real scroll only when
     * earlier items share that size.
     */
    private int getTotalScroll() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        if(isHorizontal) {
            int activeItem = linearLayoutManager.I();
            View view = linearLayoutManager.c(activeItem);
            return view.getWidth() * activeItem - view.getLeft();
        } else {
            int activeItem = linearLayoutManager.I();
            View view = linearLayoutManager.c(activeItem);
            return view.getHeight() * activeItem - view.getTop();
        }
    }

    /**
     * onPageSelected(int) runs on every call while a listener is set; the boolean forms run only
     * while notifyEnabled is set and the last drag moved in the matching direction.
     */
    public final void notifyPageChanged() {
        RecyclerView.i layoutManager = getLayoutManager();
        boolean isLinear = layoutManager instanceof LinearLayoutManager;
        if(isLinear) {
            LinearLayoutManager linearLayoutManager =  (LinearLayoutManager) layoutManager;
            // itemCount comes from j() on the manager and is used only for the near-end test.
            int itemCount = layoutManager.j();
            int currentItem = linearLayoutManager.G();
            // When G() yields -1, the value from I() is used instead.
            if( currentItem == -1 )
            {
                currentItem = linearLayoutManager.I();
            }

            this.currentItem = currentItem;
            if(pageListener != null) {
                ( (MotionPageListener) pageListener ).onPageSelected( currentItem );
            }

            if(pageListener != null && notifyEnabled) {
                // Near end means within 10 of itemCount with negative scrollDelta, e.g. itemCount
                // 50 and currentItem 40 gives 50 >= 50; near start means index 0 to 2 with
                // positive scrollDelta. A zero delta triggers neither.
                if(currentItem + 10 >=  itemCount && scrollDelta < 0.0F) {
                    notifyEnabled = false;
                    ( (MotionPageListener) pageListener ).onPageSelected(true);
                } else if(currentItem <= 2 && scrollDelta > 0.0F) {
                    notifyEnabled = false;
                    ( (MotionPageListener) pageListener ).onPageSelected(false);
                }
            }
        }
    }

    @Override
    public void f(int state)
    {
        // Only state 0 does anything; other values are ignored.
        if (state == 0) {
            if( !skipSnap ) {
                int totalScroll = getTotalScroll();
                // Zero velocity makes pageForOffset round to the nearest page, halves going up:
                // with width 1000, 2300 gives 2 and 2500 gives 3.
                int nextPage = pageForOffset(totalScroll, 0.0F);
                int pageSize = isHorizontal ? getWidth() : getHeight();
                // Alignment is tested against this view's own size, not the item's: at width 1000
                // and page 2, 2300 differs from 2000 and goes to h(2), while exactly 2000 reports
                // the page at once.
                if( pageSize * nextPage != totalScroll )
                {
                    h(nextPage );
                } else {
                    notifyPageChanged();
                }
            } else {
                // With skipSnap set the page is reported from the current layout without calling
                // h.
                notifyPageChanged();
            }
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Overridden with an empty body, so two-argument calls to h on this view do nothing; the
     * one-argument h used in f is a separate overload.
     */
    @Override
    public void h(int dx, int dy) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A new touch allows snapping again, and a DOWN while dragging triggers D().
        if( e.getAction() == MotionEvent.ACTION_DOWN ) {
            skipSnap = false;
        }

        if( e.getAction() == MotionEvent.ACTION_DOWN && getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING ) {
            D();
        }

        // Everything below runs only while F is false; otherwise nothing is intercepted. y is
        // cleared first, and a true a(e) leads to a() and interception.
        if( !F) {
            this.y = null;
            if(this.a(e)) {
                a();
            } else {
                RecyclerView.i layout = this.v;
                // Without a layout manager nothing is intercepted.
                if(layout == null) {
                    return false;
                } else {
                    boolean canScrollHorizontally = layout.a();
                    boolean canScrollVertically = this.v.b();
                    if(aa == null) {
                        aa = VelocityTracker.obtain();
                    }

                    // Every event reaching this point is added to aa, which is created on first
                    // use.
                    aa.addMovement(e);
                    int action = e.getActionMasked();
                    int actionIndex = e.getActionIndex();
                    int pointerIndex;
                    int touchX;
                    int touchY;
                    int axes;
                    switch(action) {
                        case MotionEvent.ACTION_DOWN:
                            if(G) {
                                G = false;
                            }

                            W = e.getPointerId(0);
                            // Adding 0.5 before the int cast rounds non-negative coordinates to
                            // the nearest pixel: 10.6 becomes 11. ba and ca hold the gesture
                            // origin, da and ea the last point.
                            ba = da = (int)(e.getX() + 0.5F);
                            ca = ea = (int)(e.getY() + 0.5F);
                            // With V equal to 2 at DOWN, the parent is barred from intercepting
                            // and the scroll state is set to 1 right away.
                            if(V == 2) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                setScrollState(1);
                                i(1);
                            }

                            Aa[0] = 0;
                            Aa[1] = 0;
                            // Axis mask passed to j: 1 for horizontal, 2 for vertical, 3 when both
                            // can scroll.
                            axes = canScrollHorizontally?1:0;
                            if(canScrollVertically) {
                                axes |= 2;
                            }

                            j(axes, 0);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            pointerIndex = e.findPointerIndex(W);
                            // A tracked pointer missing from this event is logged and the event is
                            // not intercepted.
                            if(pointerIndex < 0) {
                                Log.e("RecyclerView", StringUtil.buildMessage("Error processing scroll; pointer index for id ").append(W).append(" not found. Did any MotionEvents get skipped?").toString());
                                return false;
                            }

                            touchX = (int)(e.getX(pointerIndex) + 0.5F);
                            touchY = (int)(e.getY(pointerIndex) + 0.5F);
                            if(V != 1) {
                                int dx = touchX - ba;
                                int dy = touchY - ca;
                                boolean startScroll = false;
                                // Movement from the origin must exceed fa on a scrollable axis
                                // before scroll state 1 is set; with fa 8, a 9-pixel move
                                // qualifies and an 8-pixel one does not.
                                if(canScrollHorizontally && Math.abs(dx) > fa) {
                                    da = touchX;
                                    startScroll = true;
                                }

                                if(canScrollVertically && Math.abs(dy) > fa) {
                                    ea = touchY;
                                    startScroll = true;
                                }

                                if(startScroll) {
                                    setScrollState(1);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            aa.clear();
                            i(0);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            a();
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // The newly down pointer becomes the tracked one, and its position
                            // resets both the origin and the last point.
                            W = e.getPointerId(actionIndex);
                            ba = da = (int)(e.getX(actionIndex) + 0.5F);
                            ca = ea = (int)(e.getY(actionIndex) + 0.5F);
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            b(e);
                    }

                    // Intercepts only when V equals 1.
                    return V == 1;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector sees every event, including ones later rejected by the early returns below.
        gestureDetector.onTouchEvent(e);
        boolean handled = false;
        switch(e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                skipSnap = false;
                // The position is reset on UP so the next gesture starts from its own DOWN.
                lastTouchPos = isHorizontal ? e.getX() : e.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastTouchPos = -1.0F;
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE arriving with no stored position starts from its own coordinate, so its
                // first delta is 0.
                if(lastTouchPos == -1.0F) {
                    lastTouchPos = isHorizontal ? e.getX() : e.getY();
                }

                float currentPos = isHorizontal ? e.getX() : e.getY();
                // E.g. previous X 300 and current 280 give scrollDelta -20, which
                // notifyPageChanged pairs with its near-end test.
                scrollDelta = currentPos - lastTouchPos;
                lastTouchPos = currentPos;
        }

        // Runs only while both F and G are false; otherwise the event is reported as not handled.
        if( !F && !G) {
            RecyclerView.l touchListener = this.y;
            boolean intercepted;
            if(touchListener == null) {
                // With no listener in y, DOWN is never intercepted here and other actions go
                // through a(e).
                intercepted = e.getAction() == MotionEvent.ACTION_DOWN ? false : this.a(e);
            } else {
                // the intercepting listener is the fast scroller
                a.r.a.n fastScroller = (a.r.a.n) touchListener;
                // Nothing happens for this listener while its x is 0.
                if(fastScroller.x != 0) {
                    if(e.getAction() == MotionEvent.ACTION_DOWN) {
                        boolean overVertical = fastScroller.b(e.getX(), e.getY());
                        boolean overHorizontal = fastScroller.a(e.getX(), e.getY());
                        // Horizontal is checked first, so a touch over both regions sets y to 1;
                        // the start coordinate goes into r or o, then a(2) is called.
                        if(overVertical || overHorizontal) {
                            if(overHorizontal) {
                                fastScroller.y = 1;
                                fastScroller.r = (int) e.getX();
                            } else if(overVertical) {
                                fastScroller.y = 2;
                                fastScroller.o = (int) e.getY();
                            }
                            fastScroller.a(2);
                        }
                    } else if(e.getAction() == MotionEvent.ACTION_UP && fastScroller.x == 2) {
                        // UP while x is 2 clears both start coordinates, calls a(1) and resets y.
                        fastScroller.o = 0.0F;
                        fastScroller.r = 0.0F;
                        fastScroller.a(1);
                        fastScroller.y = 0;
                    } else if(e.getAction() == MotionEvent.ACTION_MOVE && fastScroller.x == 2) {
                        fastScroller.c();
                        if(fastScroller.y == 1) {
                            float touchX = e.getX();
                            int[] range = fastScroller.A;
                            int start = range[0] = fastScroller.d;
                            range[1] = fastScroller.s - start;
                            // Clamps the touch into [d, s - d]: d 10 and s 500 give 10 to 490, so
                            // a touch at 600 is treated as 490.
                            float position = Math.max(range[0], Math.min(range[1], touchX));
                            // Changes smaller than 2 pixels relative to q are ignored.
                            if(!(Math.abs(fastScroller.q - position) < 2.0F)) {
                                // The amount from a(...) uses u's horizontal range and offset; a
                                // nonzero result scrolls u, and r then holds the new position.
                                int scroll = fastScroller.a(fastScroller.r, position, range,
                                        fastScroller.u.computeHorizontalScrollRange(),
                                        fastScroller.u.computeHorizontalScrollOffset(), fastScroller.s);
                                if(scroll != 0) {
                                    fastScroller.u.scrollBy(scroll, 0);
                                }
                                fastScroller.r = position;
                            }
                        }
                        if(fastScroller.y == 2) {
                            float touchY = e.getY();
                            int[] range = fastScroller.z;
                            int start = range[0] = fastScroller.d;
                            range[1] = fastScroller.t_2 - start;
                            // Same clamping on Y with z and t_2: d 10 and t_2 800 give 10 to 790,
                            // and changes under 2 pixels relative to n are ignored.
                            float position = Math.max(range[0], Math.min(range[1], touchY));
                            if(!(Math.abs(fastScroller.n - position) < 2.0F)) {
                                int scroll = fastScroller.a(fastScroller.o, position, range,
                                        fastScroller.u.computeVerticalScrollRange(),
                                        fastScroller.u.computeVerticalScrollOffset(), fastScroller.t_2);
                                if(scroll != 0) {
                                    fastScroller.u.scrollBy(0, scroll);
                                }
                                fastScroller.o = position;
                            }
                        }
                    }
                }
                int listenerAction = e.getAction();
                // The listener is dropped on UP or CANCEL, so the next gesture is routed
                // normally.
                if(listenerAction == MotionEvent.ACTION_CANCEL || listenerAction == MotionEvent.ACTION_UP) {
                    this.y = null;
                }
                // Any event reaching a listener in y counts as intercepted.
                intercepted = true;
            }

            if(intercepted) {
                // An intercepted event goes to a() and skips the scroll handling below.
                a();
            } else {
                RecyclerView.i layout = this.v;
                if(layout == null) {
                    return false;
                }

                boolean canScrollHorizontally = layout.a();
                boolean canScrollVertically = this.v.b();
                if(aa == null) {
                    aa = VelocityTracker.obtain();
                }

                int action = e.getActionMasked();
                int actionIndex = e.getActionIndex();
                // A new gesture starts with no accumulated offset in Aa.
                if(action == MotionEvent.ACTION_DOWN) {
                    Aa[1] = 0;
                    Aa[0] = 0;
                }

                // A copy is shifted by Aa so aa sees coordinates adjusted by the offset gathered
                // so far while e stays unchanged; the copy is recycled at the end.
                MotionEvent vtEvent = MotionEvent.obtain(e);
                vtEvent.offsetLocation((float)Aa[0], (float)Aa[1]);
                int axes;
                int pointerIndex;
                int touchX;
                int touchY;
                int dx;
                int dy;
                switch(action) {
                    case MotionEvent.ACTION_DOWN:
                        W = e.getPointerId(0);
                        ba = da = (int)(e.getX() + 0.5F);
                        ca = ea = (int)(e.getY() + 0.5F);
                        axes = canScrollHorizontally ? 1 : 0;
                        if(canScrollVertically) {
                            axes |= 2;
                        }
                        j(axes, 0);
                        break;
                    case MotionEvent.ACTION_UP:
                        aa.addMovement(vtEvent);
                        // Velocity is in pixels per second, capped at ia; signs are flipped, and
                        // an axis that cannot scroll gets 0.
                        aa.computeCurrentVelocity(1000, ia);
                        float xVelocity = canScrollHorizontally ? -aa.getXVelocity(W) : 0.0F;
                        float yVelocity = canScrollVertically ? -aa.getYVelocity(W) : 0.0F;
                        // When both velocities are 0 or e(...) returns false, the scroll state
                        // drops to 0.
                        if((xVelocity == 0.0F && yVelocity == 0.0F) || !e((int)xVelocity, (int)yVelocity)) {
                            setScrollState(0);
                        }

                        A();
                        // vtEvent was already added above, so setting handled keeps it from being
                        // added twice.
                        handled = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pointerIndex = e.findPointerIndex(W);
                        if(pointerIndex < 0) {
                            Log.e("RecyclerView", StringUtil.buildMessage("Error processing scroll; pointer index for id ").append(W).append(" not found. Did any MotionEvents get skipped?").toString());
                            return false;
                        }

                        touchX = (int)(e.getX(pointerIndex) + 0.5F);
                        touchY = (int)(e.getY(pointerIndex) + 0.5F);
                        // Deltas run opposite to the finger here: moving from da 500 to 480 gives
                        // dx 20.
                        dx = da - touchX;
                        dy = ea - touchY;
                        // Before scrolling starts, fa is taken off each delta toward zero: dx 30
                        // with fa 8 becomes 22 and dx -5 becomes 0, so small moves do not start a
                        // scroll.
                        if(V != 1) {
                            boolean startScroll = false;
                            if(canScrollHorizontally) {
                                if(dx > 0) {
                                    dx = Math.max(0, dx - fa);
                                } else {
                                    dx = Math.min(0, dx + fa);
                                }

                                startScroll = dx != 0;
                            }

                            if(canScrollVertically) {
                                if(dy > 0) {
                                    dy = Math.max(0, dy - fa);
                                } else {
                                    dy = Math.min(0, dy + fa);
                                }

                                if(dy != 0) {
                                    startScroll = true;
                                }
                            }

                            if(startScroll) {
                                setScrollState(1);
                            }
                        }

                        if(V == 1) {
                            Ba[0] = 0;
                            Ba[1] = 0;
                            // When a(...) returns true, the parts recorded in Ba come off dx and
                            // dy, za is added to Aa, and the parent is barred from intercepting.
                            if(a(canScrollHorizontally ? dx : 0, canScrollVertically ? dy : 0, Ba, za, 0)) {
                                dx -= Ba[0];
                                dy -= Ba[1];
                                Aa[0] += za[0];
                                Aa[1] += za[1];
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }

                            // The next delta is measured from the touch point less za.
                            da = touchX - za[0];
                            ea = touchY - za[1];
                            // A true result from a(dx, dy, e) also bars the parent from
                            // intercepting.
                            if( a(canScrollHorizontally ? dx : 0, canScrollVertically ? dy : 0, e))
                            {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }

                            // na is told only about nonzero remaining movement.
                            if( na != null && ( dx != 0 || dy != 0 ))
                            {
                                na.a(this, dx, dy);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        a();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        W = e.getPointerId(actionIndex);
                        ba = da = (int)(e.getX(actionIndex) + 0.5F);
                        ca = ea = (int)(e.getY(actionIndex) + 0.5F);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        b(e);
                        break;
                }

                if( !handled )
                {
                    aa.addMovement(vtEvent);
                }

                vtEvent.recycle();
            }

            // Any event reaching here counts as handled, whatever the switch did.
            handled = true;
        }
        return handled;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setCustomListener(PageScrollListener listener) {
        pageListener = listener;
    }

    @Override
    public void setLayoutManager(RecyclerView.i layout) {
        super.setLayoutManager(layout);
        isHorizontal = false;
        if(layout instanceof LinearLayoutManager) {
            isHorizontal = ( (LinearLayoutManager) layout ).N() == 0;
        }
    }

    /**
     * Rounds a scroll offset to a page, biased by velocity at magnitude 1500 or more: a negative
     * one moves up one page and a positive one keeps the lower page. With width 1000, 2300 gives
     * 2, or 3 at -1500; 2700 gives 3, or 2 at +1500.
     */
    public final int pageForOffset(int totalScroll, float velocityX) {
        float pagePosition;
        if(isHorizontal) {
            pagePosition = (float)totalScroll * 1.0F / (float)this.getWidth();
        } else {
            pagePosition = (float)totalScroll * 1.0F / (float)this.getHeight();
        }

        int wholePage = (int)pagePosition;
        float remainderPage = pagePosition - (float)wholePage;
        if(remainderPage < 0.5F) {
            return velocityX < 0.0F && Math.abs(velocityX) >= 1500.0F?wholePage + 1:wholePage;
        } else if(remainderPage == 1.0F) {
            return velocityX < 0.0F?(Math.abs(velocityX) >= 1500.0F?wholePage + 1:wholePage):(Math.abs(velocityX) >= 1500.0F?wholePage - 1:wholePage);
        } else {
            return !(velocityX < 0.0F) && Math.abs(velocityX) >= 1500.0F?wholePage:wholePage + 1;
        }
    }

    /**
     * Declares no methods; notifyPageChanged casts the listener to MotionPageListener, so an
     * implementation must also be one.
     */
    public interface PageScrollListener {

    }
}

/*
 * A horizontally scrolling strip of text tabs with a drawn indicator, either a line or a dot, that
 * follows paging progress from a Slider. setViewPager registers the inner PagerPageListener on the
 * slider, builds one tab per title through populateTabs, and queues a layout listener that runs
 * once. Scroll callbacks set currentPage and pageOffset: onDraw interpolates the indicator between
 * neighbouring tabs from them, and alignToPosition scrolls the strip. Selection callbacks set
 * selectedPage and restyle the text through updateTextStyles. currentPage, selectedPage,
 * leftPadding and lastScrollX are public, and the listener classes in this package write them
 * directly.
 */
package com.obvetro.retouch.ui.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.SwitcherView;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceUtils;

public class PagerSlider extends HorizontalScrollView {
    /**
     * Tab the indicator is anchored to. pageOffset is the fraction of the way toward the next tab,
     * normalized to be non-negative by onPageScrolled.
     */
    public int currentPage;
    public float pageOffset;
    public final LinearLayout container;
    /**
     * Number of tabs created by populateTabs. onDraw and alignToPosition return early when it is
     * zero, and updateTextStyles loops up to it.
     */
    public int itemCount;
    public final RectF indicatorRect;
    public final Paint indicatorPaint;
    public int indicatorColor;
    /**
     * Width in pixels of the indicator, centred within the tab span that onDraw computes.
     */
    public float indicatorWidth;
    public boolean lineIndicator;
    public float indicatorHeight;
    public int textColor;
    public int selectedTextColor;
    /**
     * Measured in millimetres, since updateTextStyles applies it with COMPLEX_UNIT_MM.
     */
    public float textSize;
    public final PagerPageListener pageListener;
    /**
     * Last target passed to scrollTo by alignToPosition, so repeated alignments to the same x skip
     * the scroll.
     */
    public int lastScrollX;
    /**
     * Pixels subtracted from a tab's left edge when aligning, so the tab is not flush with the
     * strip's left side; SliderLayoutListener recomputes it to centre the current tab.
     */
    public int leftPadding;
    /**
     * Page whose text gets the selected style. It changes only on selection, so during a drag it
     * can differ from currentPage.
     */
    public int selectedPage;
    public SwitcherView.PageChangeListener pageChangeListener;
    /**
     * The order matters: the constructor reads index 0 as the text size and index 1 as the text
     * colour.
     */
    public static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize, android.R.attr.textColor
    };

    public PagerSlider(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public PagerSlider(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        currentPage = 0;
        selectedPage = 0;
        pageOffset = 0;
        leftPadding = 52;
        textSize = 2.2f;
        textColor = 0xFF666666;
        selectedTextColor = 0xFF666666;
        lastScrollX = 0;
        pageListener = new PagerPageListener();
        indicatorRect = new RectF();
        lineIndicator = false;
        indicatorHeight = 3.0f;
        indicatorWidth = 3.0f;
        indicatorColor = 0xFF666666;
        // Fill-viewport stretches the tab container to at least the strip's width. Clearing
        // will-not-draw is needed because a ViewGroup otherwise skips onDraw, and the indicator
        // would never appear.
        setFillViewport(true);
        setWillNotDraw(false);

        container = new LinearLayout(c);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(container);

        getResources().getDisplayMetrics();

        // An XML text size arrives in pixels and is divided by the pixels in one millimetre. For
        // example, 22 px at 10 px per mm gives 2.2. Without it, the 2.2f default is rounded to 2.
        TypedArray a = c.obtainStyledAttributes(attrs, TEXT_ATTRS);
        textSize = a.hasValue(0)
                ? a.getDimensionPixelSize(0, 0) / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, getResources().getDisplayMetrics())
                : Math.round(textSize);
        textColor = a.getColor(1, textColor);
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        this.setHorizontalFadingEdgeEnabled(true);
        this.setFadingEdgeLength(DeviceUtils.dpToPx(30));
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Scrolls the strip so the tab at position, shifted right by positionOffset pixels, sits
     * leftPadding from the left edge. Page 0 at offset 0 keeps no padding, so the first tab stays
     * flush. For example, tab left 300, offset 40 and padding 52 give scroll x 288. position must
     * index an existing tab.
     */
    public static void alignToPosition(PagerSlider tabs, int position, int positionOffset) {
        if (tabs.itemCount == 0) {
            return;
        }

        int newScrollX = tabs.container.getChildAt(position).getLeft() + positionOffset;
        if (position > 0 || positionOffset > 0) {
            newScrollX -= tabs.leftPadding;
        }

        if (newScrollX != tabs.lastScrollX) {
            tabs.lastScrollX = newScrollX;
            tabs.scrollTo(newScrollX, 0);
        }
    }

    /**
     * Replaces all tabs, inflating one per title with WRAP_CONTENT width, so tab widths follow
     * their text. Every tab shares clickListener, and the listeners find the tapped index with
     * indexOfChild, so child order must match page order.
     */
    public final void populateTabs(List<String> titles, OnClickListener clickListener) {
        container.removeAllViews();
        itemCount = titles.size();

        for (int i = 0; i < itemCount; i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.widget_pagerslider_tv, container, false);
            TextView tv = (TextView) v.findViewById(R.id.tv_content);
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            v.setOnClickListener(clickListener);
            container.addView(v, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        updateTextStyles();
    }


    /**
     * Every tab first gets the base size and colour. The selected tab is then overridden with
     * selectedTextColor and a size 0.1 mm larger, for example 2.0 mm becoming 2.1 mm. Children
     * without a tv_content TextView are skipped.
     */
    public final void updateTextStyles() {
        for (int i = 0; i < itemCount; i++) {
            View v = container.getChildAt(i);

            if (!(v.findViewById(R.id.tv_content) instanceof TextView)) {
                continue;
            }

            TextView tv = (TextView) v.findViewById(R.id.tv_content);

            tv.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
            tv.setTextColor(textColor);
            if (i == selectedPage) {
                tv.setTextColor(selectedTextColor);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_MM, (textSize + 0.1f));
            }
        }
    }

    /**
     * Measures with UNSPECIFIED in both directions, so the result is the strip's natural content
     * height whatever the parent allows. This overwrites the last measured size.
     */
    public int getSvHeight() {
        this.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return this.getMeasuredHeight();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.isInEditMode() || itemCount == 0) {
            return;
        }
        int height = this.getHeight();
        this.indicatorPaint.setColor(this.indicatorColor);
        View currentTab = this.container.getChildAt(currentPage);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // Moves the indicator span linearly toward the next tab. For example, a current tab at
        // 0..100, a next tab at 100..260 and an offset of 0.25 give a span of 25..140.
        if (pageOffset > 0 && currentPage < itemCount - 1) {
            View nextTab = this.container.getChildAt(currentPage + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            float neighborLeft = lineLeft * (1 - pageOffset) + nextTabLeft * pageOffset;
            float neighborRight = lineRight * (1 - pageOffset) + nextTabRight * pageOffset;
            lineLeft = neighborLeft;
            lineRight = neighborRight;
        }

        // Shrinks the span equally from both sides down to indicatorWidth. Continuing the example,
        // a span of 25..140 with a width of 3 becomes 81..84.
        float adjustedLineLeft = lineLeft + (lineRight - lineLeft - this.indicatorWidth) / 2.0F;
        float adjustedLineRight = lineRight - (lineRight - lineLeft - this.indicatorWidth) / 2.0F;

        // A bar across the bottom indicatorHeight pixels, with a corner radius of half its height
        // so the ends are fully rounded.
        if (lineIndicator) {

            this.indicatorRect.left = adjustedLineLeft;
            this.indicatorRect.right = adjustedLineRight;
            this.indicatorRect.top = (float) height - this.indicatorHeight;
            this.indicatorRect.bottom = (float) height;
            canvas.drawRoundRect(this.indicatorRect, (this.indicatorHeight / 2.0F), (this.indicatorHeight / 2.0F), this.indicatorPaint);
        } else {
            // The dot has a radius of 2 dp. It is centred on the span's midpoint and sits 7 dp
            // below the tab's top, which is 8 dp minus half the dot size.
            int dotSize = DeviceUtils.dpToPx(2);
            float dotLeft = (adjustedLineLeft + adjustedLineRight) / 2f;
            int dotTop = currentTab.getTop() + DeviceUtils.dpToPx(8f);
            canvas.drawCircle(dotLeft, dotTop - ((float) dotSize) / 2f, dotSize, indicatorPaint);
        }

    }

    /**
     * Restores only the indicator page. selectedPage and the text styles are left as they are, and
     * requestLayout schedules a new pass.
     */
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        PagerSlider.SavedState savedState = (PagerSlider.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPage = savedState.scrollPosition;
        this.requestLayout();
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PagerSlider.SavedState savedState = new PagerSlider.SavedState(superState);
        savedState.scrollPosition = currentPage;
        return savedState;
    }

    public void setIndicatorColor(int v) {
        this.indicatorColor = v;
        this.invalidate();
    }

    public void setIndicatorHeight(float v) {
        this.indicatorHeight = v;
        this.invalidate();
    }

    public void setIndicatorWidth(float v) {
        this.indicatorWidth = v;
        this.invalidate();
    }

    /**
     * Colour and size setters restyle the text right away. The indicator setters only invalidate,
     * so their values apply on the next draw.
     */
    public void setSelectedTextColor(int value) {
        this.selectedTextColor = value;
        this.updateTextStyles();
    }

    /**
     * Renames existing tabs in order, up to the smaller of the two counts. Extra titles are
     * ignored and no tabs are added.
     */
    public void setText(ArrayList<String> titles) {
        for (int i = 0; i < Math.min(this.itemCount, titles.size()); i++) {
            View v = this.container.getChildAt(i);
            TextView tv = (TextView) v.findViewById(R.id.tv_content);
            tv.setText(titles.get(i));
        }
    }

    public void setTextColor(int value) {
        this.textColor = value;
        this.updateTextStyles();
    }

    public void setTextSize(float value) {
        this.textSize = value;
        this.updateTextStyles();
    }

    /**
     * The listener is set before the tabs are built. The slider's titles must already be set,
     * because populateTabs reads their size. The layout listener runs later because it needs
     * laid-out tab positions.
     */
    public void setViewPager(Slider viewPager) {
        viewPager.setListener(pageListener);
        populateTabs(viewPager.getTitles(), new TabClickListener(this, viewPager));
        this.getViewTreeObserver().addOnGlobalLayoutListener(new SliderLayoutListener(this, viewPager));
    }

    public int getSelectedPosition() {
        return this.selectedPage;
    }

    /**
     * No invalidate here, so the change shows on the next draw.
     */
    public void setLineIndicator(boolean flag) {
        this.lineIndicator = flag;
    }

    public void setOnPageChangeListener(SwitcherView.PageChangeListener mPageChangeListener) {
        this.pageChangeListener = mPageChangeListener;
    }

    public final class PagerPageListener implements Slider.SliderPageListener {

        /**
         * A negative offset means the slider sits before position, so it is rebased onto the
         * previous page. For example, position 3 and offset -0.25 become page 2 and offset 0.75.
         * The strip then scrolls by that fraction of the tab's width, so 0.75 of a 120 px tab is
         * 90 px. positionOffsetPixels is forwarded unchanged.
         */
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPage = position;
            pageOffset = positionOffset;
            if (positionOffset < 0 && position > 0) {
                currentPage--;
                pageOffset += 1;
            }
            if (currentPage >= 0 && container.getChildAt(currentPage) != null) {
                alignToPosition(PagerSlider.this, currentPage, (int) (container.getChildAt(currentPage).getWidth() * pageOffset));
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(currentPage, pageOffset, positionOffsetPixels);
                }
            }
        }

        /**
         * Keeps the previous selection so the external listener gets both the old and new page.
         * Resetting the offset snaps the indicator onto the tab.
         */
        public final void onPageSelected(int position) {
            currentPage = position;
            pageOffset = 0f;
            int lastPage = selectedPage;
            selectedPage = position;
            updateTextStyles();
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(lastPage, position);
            }
            alignToPosition(PagerSlider.this, position, 0);
            invalidate();
        }

    }

    /**
     * Carries currentPage across a state save. writeToParcel and the Parcel constructor must write
     * and read the field in the same order after the superclass data.
     */
    @SuppressWarnings({"NullableProblems"})
    public static class SavedState extends BaseSavedState {
        public int scrollPosition;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable state) {
            super(state);
        }

        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }

        public SavedState(Parcel in) {
            super(in);
            scrollPosition = in.readInt();
        }
    }
}

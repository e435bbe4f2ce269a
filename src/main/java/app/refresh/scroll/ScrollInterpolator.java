/*
 * Combines a normalized viscous-fluid interpolation curve with static scroll helpers. The deep
 * scroll checks walk down from a view to the topmost visible child under a touch point, shifting
 * the point into each child's coordinates. They stop at the first view that can still scroll or
 * that carries a fixed tag. measureHeight and dpToPx are separate utilities, and dpToPx uses the
 * system display density.
 */
package app.refresh.scroll;

import android.content.res.Resources;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.kernel.R;

import refresh.api.ScrollMarker;
import app.refresh.nested.NestedPagerView;
import app.refresh.nested.NestedScrollTarget;
import app.refresh.nested.NestedScrollableView;

public final class ScrollInterpolator implements Interpolator {

    /**
     * Read from the system resources once at class load, so it reflects the device display rather
     * than any per-context configuration.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density; // 密度

    /**
     * Scales the curve so that input 1 maps to exactly 1. It is declared before normalizeOffset
     * because that field's initializer reads it.
     */
    public static final float normalizeScale = 1.0f / viscousCurve(1f);
    /**
     * Equals 1 - curve(1) * (1 / curve(1)), so it is 0 up to float rounding.
     */
    public static final float normalizeOffset = 1f - viscousCurve(1f) * normalizeScale;

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static boolean isScrollContainer(View v) {
        // Marker views are reported as non-containers before the type list is checked.
        if (v instanceof ScrollMarker) return false;
        return (v instanceof ScrollMarker)
                || v instanceof AbsListView
                || v instanceof ScrollView
                || v instanceof NestedScrollableView
                || v instanceof WebView
                || v instanceof NestedScrollTarget
                || v instanceof ViewPager
                || v instanceof NestedPagerView
                ;
    }

    public static boolean canScrollUpDeep(@NonNull View outerV, PointF point) {
        // 判断视图是否“上推”，‘-1’表示“上推”的方向
        if (outerV.canScrollVertically(-1) && outerV.getVisibility() == View.VISIBLE) return false;

        if (outerV instanceof ViewGroup && point != null) {
            ViewGroup container = (ViewGroup) outerV;
            int childCount = container.getChildCount();
            PointF scrollPt = new PointF();
            // Children are visited from last to first, so the top of the drawing order comes
            // first, and only the first child under the point is followed.
            for (; childCount > 0; ) {
                --childCount;
                View v = container.getChildAt(childCount);
                if (isPointInChild(container, v, point.x, point.y, scrollPt)) {
                    Object tag = v.getTag(R.id.srl_tag);
                    // A child tagged fixed or fixed-bottom stops the check with false.
                    if ("fixed".equals(tag) || "fixed-bottom".equals(tag)) {
                        return false;
                    }
                    // The point is shifted into the child's coordinates for the recursive call and
                    // then shifted back, so the caller's PointF comes back unchanged.
                    point.offset(scrollPt.x, scrollPt.y);
                    boolean can = canScrollUpDeep(v, point);
                    point.offset(-scrollPt.x, -scrollPt.y);
                    return can;
                }
            }
        }
        // Reached when nothing on the touched path can scroll up, when the view is not a
        // container, or when no point was given.
        return true;
    }

    public static boolean canScrollDownDeep(@NonNull View outerV, PointF point, boolean deep) {
        if (outerV.canScrollVertically(1) && outerV.getVisibility() == View.VISIBLE) {
            return false;
        }
        // 仅在非滚动类视图（或标记视图）中继续查找触点下的子视图
        if (outerV instanceof ViewGroup && point != null && (outerV instanceof ScrollMarker
                || !(outerV instanceof AbsListView)
                && !(outerV instanceof ScrollView)
                && !(outerV instanceof NestedScrollableView)
                && !(outerV instanceof WebView)
                && !(outerV instanceof NestedScrollTarget))) {
            ViewGroup parent = (ViewGroup) outerV;
            int childCount = parent.getChildCount();
            PointF scrollPt = new PointF();
            for (; childCount > 0; ) {
                --childCount;
                View v = parent.getChildAt(childCount);
                if (isPointInChild(parent, v, point.x, point.y, scrollPt)) {
                    Object tag = v.getTag(R.id.srl_tag);
                    // Here the fixed and fixed-top tags stop the search, matching the role of
                    // fixed-bottom in the upward check.
                    if ("fixed".equals(tag) || "fixed-top".equals(tag)) {
                        return false;
                    }
                    point.offset(scrollPt.x, scrollPt.y);
                    boolean can = canScrollDownDeep(v, point, deep);
                    point.offset(-scrollPt.x, -scrollPt.y);
                    return can;
                }
            }
        }
        // With deep set this is always true; otherwise the answer depends on whether this view can
        // scroll toward its top.
        return deep || outerV.canScrollVertically(-1);
    }

    public static boolean isPointInChild(@NonNull View container, @NonNull View child, float x, float y, PointF point) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] childPoint = new float[]{x, y};//将 x, y 转换成 child 坐标系中的坐标
        // For example, a container scrollY of 100, a child top of 250 and a touch y of 200 give a
        // child y of 200 + 100 - 250 = 50, which is inside if the child is taller than 50.
        childPoint[0] = container.getScrollX() - child.getLeft() + x;
        childPoint[1] = y + (container.getScrollY() - child.getTop());
        // Bounds are half-open: 0 is inside, while the width and the height are outside.
        boolean isInView = !(childPoint[0] < 0 || childPoint[0] >= child.getWidth() || childPoint[1] < 0 || childPoint[1] >= child.getHeight());
        if (isInView) {
            point.set(childPoint[0] - x, childPoint[1] - y);//记录从父坐标到 child 坐标的偏移
        }
        return isInView;
    }

    public static int measureHeight(View content) {
        ViewGroup.LayoutParams lpContent = content.getLayoutParams();
        // Views without layout params are measured as MATCH_PARENT wide and WRAP_CONTENT tall.
        if (lpContent == null) {
            lpContent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0, a positive width becomes an EXACTLY spec of that width, while
        // MATCH_PARENT and WRAP_CONTENT get an UNSPECIFIED spec.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lpContent.width);
        int heightSpec;
        if (lpContent.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lpContent.height, View.MeasureSpec.EXACTLY);
        } else {
            // Non-positive heights, which covers WRAP_CONTENT and MATCH_PARENT, are measured
            // unconstrained, so the content reports its natural height.
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        content.measure(widthSpec, heightSpec);
        return content.getMeasuredHeight();
    }

    public static float viscousCurve(float x) {
        // The input is multiplied by 8, so the first branch covers inputs below 0.125; at input 0
        // it returns 0 - (1 - 1) = 0.
        if ((x *= 8.0f) < 1f) {
            return x - (1.0f - (float) Math.exp(-x));
        } else {
            return android.support.v4.media.FileAndLevelHelpers.blend(1f, (float) Math.exp(1f - x), 0.63212055f, 0.36787945f);
        }
    }

    @Override
    public final float getInterpolation(float input) {
        float output = normalizeScale * viscousCurve(input);
        // Input 0 gives 0 and skips the offset, so the curve starts at exactly 0. At input 1, the
        // scale times the curve is 1 and the offset adds 0.
        if (output > 0) {
            output += normalizeOffset;
        }
        return output;
    }

}

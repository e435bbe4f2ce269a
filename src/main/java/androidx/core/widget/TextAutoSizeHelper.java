package androidx.core.widget;

import android.util.TypedValue;
import android.widget.TextView;

public final class TextAutoSizeHelper {

    /**
     * Lets the text size shrink to fit the view, between minPx and maxPx pixels.
     */
    public static void setAutoSizeRangePx(TextView textView, int minPx, int maxPx) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, minPx, maxPx, 1, TypedValue.COMPLEX_UNIT_PX);
    }
}

// Stand-in for android-gif-drawable's GifViewUtils: reads the view's src/background/freezesAnimation attributes; GIF resources and URIs are left to the plain ImageView (answers false), since no GIF decoder is here.
package lib.gif.drawable.core.base;

import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class GifViewUtils {
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static final class ViewAttributes {
        public boolean freezesAnimation;
        public int sourceResId;
        public int backgroundResId;
    }

    public static ViewAttributes readAttributes(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ViewAttributes result = new ViewAttributes();
        if (attrs != null && !view.isInEditMode()) {
            result.sourceResId = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
            result.backgroundResId = attrs.getAttributeResourceValue(ANDROID_NS, "background", 0);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("freezesAnimation".equals(attrs.getAttributeName(i))) {
                    result.freezesAnimation = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
        return result;
    }

    /** True if the resource was set as a GIF on the image (isSource) or the background. */
    public static boolean setResource(ImageView view, boolean isSource, int resId) {
        return false;
    }

    /** True if the URI was set as a GIF on the image. */
    public static boolean setUri(ImageView view, Uri uri) {
        return false;
    }
}

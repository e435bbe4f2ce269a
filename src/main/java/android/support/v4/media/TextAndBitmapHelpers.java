package android.support.v4.media;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.ViewPropertyAnimator;

import app.core.ImageUtils;
import app.util.FreeCountUtil;

/**
 * Text, bitmap and animation helpers shared by many screens.
 */
public final class TextAndBitmapHelpers {

    public static String appendWithSuffix(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Decodes the file no larger than maxWidth × maxHeight, turned upright from its EXIF angle.
     */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        return ImageUtils.decodeBoundedFile(path, maxWidth, maxHeight);
    }

    /**
     * Appends the free uses left, then the suffix: "当前还可以免费试用" + 3 + "次".
     */
    public static String appendFreeCountLeft(StringBuilder sb, String suffix) {
        sb.append(FreeCountUtil.getRemainingFreeCount());
        sb.append(suffix);
        return sb.toString();
    }

    public static ViewPropertyAnimator scaleTo(ViewPropertyAnimator animator, float scaleX, float scaleY, long duration) {
        return animator.scaleX(scaleX).scaleY(scaleY).setDuration(duration);
    }

    /**
     * Applies a Typeface style (1 is bold) to the range start..end.
     */
    public static void setStyleSpan(int style, Spannable text, int start, int end, int flags) {
        text.setSpan(new StyleSpan(style), start, end, flags);
    }
}

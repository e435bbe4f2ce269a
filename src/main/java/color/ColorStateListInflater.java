/*
 * Builds a ColorStateList from a selector XML resource. inflate advances the parser to the first
 * start tag and passes it to parseColorStateList. That method reads each item directly under the
 * selector and resolves its color and alpha, through the theme when one is given. It takes every
 * other attribute of the item as a state, stored as a negative id when false, and scales the
 * color's alpha. Colors and state specs grow in two parallel arrays that are cut to the item count
 * before the list is built.
 */
package color;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.R;

import java.io.IOException;
import java.lang.reflect.Array;
import org.xmlpull.v1.XmlPullParser;

import org.xmlpull.v1.XmlPullParserException;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class ColorStateListInflater {
    @NonNull
    public static ColorStateList inflate(@NonNull Resources r, @NonNull XmlResourceParser parser, @Nullable Resources.Theme theme) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);

        // Skip to the first tag, and fail if the document ends first.
        int type;
        do {
            type = parser.next();
        } while(type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);

        // Reaching END_DOCUMENT without a start tag means the input has no root element.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        } else {
            return parseColorStateList(r, parser, attrs, theme);
        }
    }

    @NonNull
    public static ColorStateList parseColorStateList(@NonNull Resources r, @NonNull XmlResourceParser parser, @NonNull AttributeSet attrs, @Nullable Resources.Theme theme) throws XmlPullParserException, IOException {
        String tagName = parser.getName();
        // The root must be a selector; any other tag fails with the parser's position in the
        // message.
        if (!tagName.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + tagName);
        } else {
            // startDepth is the depth of the selector's direct children, one level below the
            // selector itself.
            int startDepth = parser.getDepth() + 1;
            // Both arrays start with room for 20 items and grow below when full.
            int[][] stateSpecList = new int[20][];
            int[] colorList = new int[20];
            int listSize = 0;

            int type;
            while((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                int endDepth = parser.getDepth();
                // An end tag above item depth is the selector closing, which
                // ends parsing.
                if (endDepth < startDepth && type == XmlPullParser.END_TAG) {
                    break;
                }

                // Only item tags at child depth are read; any deeper start tags and non-item tags
                // are skipped.
                if (type == XmlPullParser.START_TAG && endDepth <= startDepth && parser.getName().equals("item")) {
                    int[] styleable = R.styleable.ColorStateListItem;
                    // With a theme, the styled lookup is used so theme references can resolve;
                    // without one, only plain resource attributes are read.
                    TypedArray a = theme == null ? r.obtainAttributes(attrs, styleable) : theme.obtainStyledAttributes(attrs, styleable, 0, 0);
                    // The fallback color is used when the item has no color attribute.
                    int baseColor = a.getColor(R.styleable.ColorStateListItem_android_color, -65281);
                    float alphaMod = 1.0F;
                    // android:alpha wins over the library alpha attribute; with neither, alphaMod
                    // stays 1.0 and the color's alpha is unchanged.
                    if (a.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                        alphaMod = a.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0F);
                    } else if (a.hasValue(R.styleable.ColorStateListItem_alpha)) {
                        alphaMod = a.getFloat(R.styleable.ColorStateListItem_alpha, 1.0F);
                    }

                    // The TypedArray is released here because the state loop below reads the raw
                    // AttributeSet, not the typed values.
                    a.recycle();
                    int numAttrs = attrs.getAttributeCount();
                    int[] stateSpec = new int[numAttrs];
                    int stateCount = 0;

                    for(int i = 0; i < numAttrs; ++i) {
                        int stateResId = attrs.getAttributeNameResource(i);
                        // Color and both alpha attributes are not states; every other attribute on
                        // the item is treated as one.
                        if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha && stateResId != R.attr.alpha) {
                            // A false value is stored as the negated id, which marks a state that
                            // must be absent; for example, a pressed state set to false is stored
                            // as minus the pressed attribute id.
                            stateResId = attrs.getAttributeBooleanValue(i, false) ? stateResId : -stateResId;
                            stateSpec[stateCount++] = stateResId;
                        }
                    }

                    // Cuts the array to the stateCount states actually written.
                    stateSpec = StateSet.trimStateSet(stateSpec, stateCount);
                    int color = modulateColorAlpha(baseColor, alphaMod);
                    // When full, capacity becomes 8 if listSize is at most 4, else double; from
                    // the initial 20, the first growth happens at listSize 20 and gives 40.
                    if (listSize + 1 > colorList.length) {
                        int[] newColorList = new int[listSize <= 4 ? 8 : listSize * 2];
                        System.arraycopy(colorList, 0, newColorList, 0, listSize);
                        colorList = newColorList;
                    }

                    colorList[listSize] = color;
                    if (listSize + 1 > stateSpecList.length) {
                        // Reflection creates a new int[][] of the grown size, since the component
                        // type is int[].
                        Object[] newStateSpecList = (Object[])Array.newInstance(stateSpecList.getClass().getComponentType(), listSize <= 4 ? 8 : listSize * 2);
                        System.arraycopy(stateSpecList, 0, newStateSpecList, 0, listSize);
                        stateSpecList = (int[][])newStateSpecList;
                    }

                    stateSpecList[listSize] = stateSpec;
                    ++listSize;
                }
            }

            // Copying into exact-size arrays leaves the ColorStateList with listSize entries and
            // no unused trailing slots.
            int[] colors = new int[listSize];
            int[][] stateSpecs = new int[listSize][];
            System.arraycopy(colorList, 0, colors, 0, listSize);
            System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
            return new ColorStateList(stateSpecs, colors);
        }
    }

    /**
     * Scales the alpha byte and keeps the RGB bits by masking the low 24 bits; for example, alpha
     * 200 with alphaMod 0.5 rounds to 100, which becomes the new top byte.
     */
    private static int modulateColorAlpha(int color, float alphaMod) {
        int alpha = Color.alpha(color);
        int scaledAlpha = Math.round((float)alpha * alphaMod);
        color &= 16777215;
        return scaledAlpha << 24 | color;
    }
}

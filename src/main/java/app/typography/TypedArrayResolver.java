/*
 * Resolves colour-state lists and drawables from styled attributes. A referenced resource id is
 * looked up through CompatResources first, and the attribute array's own value is used when there
 * is no id or that lookup returns null. The three methods differ only in the array type and in the
 * kind of value returned.
 */
package app.typography;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;
import androidx.appcompat.widget.TintTypedArray;

import resources.CompatResources;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class TypedArrayResolver {
    @Nullable
    public static ColorStateList resolveColorStateList(
            @NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            // An id of 0 means the attribute holds a plain value, such as an inline colour, rather
            // than a resource reference.
            if (resourceId != 0) {
                ColorStateList value = CompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // Reached when the attribute is absent, has no resource id, or the compat lookup returned
        // null. What comes back then depends on the array itself.
        return attributes.getColorStateList(index);
    }

    /**
     * Same lookup order as resolveColorStateList, for a TintTypedArray.
     */
    @Nullable
    public static ColorStateList resolveColorStateListCompat(
            @NonNull Context context, @NonNull TintTypedArray attributes, @StyleableRes int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = CompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getColorStateList(index);
    }

    /**
     * Same lookup order as resolveColorStateList, but resolving a Drawable.
     */
    @Nullable
    public static Drawable resolveDrawable(
            @NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = CompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getDrawable(index);
    }
}

/*
 * Exposes the alpha of a ViewGroup's children as one animatable Float property named
 * childrenAlpha, shared through INSTANCE.
 */
package motion;

import android.util.Property;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.R;

public final class ChildrenAlphaProperty extends Property {
    public final static ChildrenAlphaProperty INSTANCE;

    static {
        INSTANCE = new ChildrenAlphaProperty();
    }

    @NonNull
    @Override
    public final Object get(@NonNull Object object) {
        // Reads the value that set() last stored as a view tag; a group that was never set reports
        // 1.0.
        Float alpha = (Float) ((ViewGroup) object).getTag(R.id.mtrl_internal_children_alpha_tag);
        return alpha != null ? alpha : Float.valueOf(1.0F);
    }

    @Override
    public final void set(@NonNull Object object, @NonNull Object value) {
        ViewGroup viewGroup = (ViewGroup) object;
        float f = (Float) value;
        // The tag lets get() return this value without reading the children. Only the children
        // present now receive it, and children added later keep their own alpha.
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(f));
        int count = viewGroup.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            viewGroup.getChildAt(idx).setAlpha(f);
        }
    }

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }
}

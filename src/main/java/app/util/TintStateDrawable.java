/*
 * Wraps one drawable as a state list that tints it with a fixed colour while selected.
 * onStateChange applies a SRC_ATOP colour filter when state_selected is present and clears the
 * filter otherwise.
 */
package app.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class TintStateDrawable extends StateListDrawable {

    public final int color;

    public TintStateDrawable(int color, Drawable drawable) {
        super();
        this.color = color;
        addState(new int[]{android.R.attr.state_selected}, drawable);
        // The same drawable is used for both states; the empty set matches any state, so only the
        // filter changes.
        addState(new int[]{}, drawable);
    }

    @Override
    public boolean isStateful() {
        // Returning true makes views pass their state changes to onStateChange.
        return true;
    }

    @Override
    public boolean onStateChange(int[] states) {
        boolean selected = false;
        for (int state : states) {
            if (state == android.R.attr.state_selected) {
                selected = true;
            }
        }
        if (selected) {
            setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
        return super.onStateChange(states);
    }
}

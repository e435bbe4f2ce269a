/*
 * Moves a bottom sheet to a fixed state: a passes the state given at construction to the
 * behavior's B method.
 */
package app.bottomsheet;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetStateClickListener implements z.d_2 {
    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateClickListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public final boolean a(@NonNull View view) {
        behavior.B(state);
        // Returning true reports the action as handled.
        return true;
    }
}

/*
 * Holds the bottom sheet behavior so it can be used through the l_2.a_2 interface; it declares no
 * methods, only the stored reference.
 */
package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.l_2;

public final class BottomSheetCallbackDelegate implements l_2.a_2 {
    public final BottomSheetBehavior behavior;

    public BottomSheetCallbackDelegate(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }
}

/*
 * On a click, cancels the bottom sheet dialog if its e flag is set, the dialog is showing, and the
 * theme's windowCloseOnTouchOutside attribute allows it.
 */
package app.bottomsheet;

import android.content.res.TypedArray;
import android.view.View;

public final class CancelOnOutsideClickListener implements android.view.View.OnClickListener {
    public final com.google.android.material.bottomsheet.a_2 dialog;

    public CancelOnOutsideClickListener(com.google.android.material.bottomsheet.a_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        com.google.android.material.bottomsheet.a_2 bottomSheetDialog = dialog;

        if (bottomSheetDialog.e && bottomSheetDialog.isShowing()) {
            // The attribute is read from the theme only once and cached in f; g records that the
            // cache is filled, so later clicks reuse f.
            if (!bottomSheetDialog.g) {
                TypedArray a = bottomSheetDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});

                // If the theme does not define the attribute, the default of true applies.
                bottomSheetDialog.f = a.getBoolean(0, true);
                // The TypedArray must be recycled after it has been read.
                a.recycle();
                bottomSheetDialog.g = true;
            }

            if (bottomSheetDialog.f) {
                bottomSheetDialog.cancel();
            }
        }
    }
}

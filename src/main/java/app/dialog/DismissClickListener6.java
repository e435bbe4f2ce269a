/*
 * Click handler that dismisses the given MoreFunctionPopup and does nothing else.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener6 implements View.OnClickListener {
    public final MoreFunctionPopup dialog;

    public DismissClickListener6(MoreFunctionPopup moreFunctionPopup) {
        this.dialog = moreFunctionPopup;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}

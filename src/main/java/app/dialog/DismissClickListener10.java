/*
 * Click listener that dismisses the OrderDialog it was built with, whatever view it is attached
 * to.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener10 implements View.OnClickListener{
    public final OrderDialog dialog;
    public DismissClickListener10(OrderDialog orderDialog){
        dialog = orderDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Confirm handler for RestoreExampleDialog2. It sends an empty string to the callback when one is
 * set, then dismisses the dialog.
 */
package app.restore;

import android.view.View;

public final class RestoreDismissClickListener implements View.OnClickListener {

    public final RestoreExampleDialog2 dialog;

    public RestoreDismissClickListener(RestoreExampleDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) dialog.callback.onResult("");
        dialog.dismiss();
    }
}

/*
 * Confirm-button handler for RestoreExampleDialog. It reports an empty string to the callback,
 * when one exists, then dismisses the dialog at once.
 */
package app.restore;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final RestoreExampleDialog dialog;

    public DismissClickListener(RestoreExampleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) dialog.callback.onResult("");
        dialog.dismiss();
    }
}

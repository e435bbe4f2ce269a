/*
 * Click listener that dismisses the LibraryDialog passed to its constructor when the view is
 * clicked.
 */
package app.dialog;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final LibraryDialog dialog;

    public CloseClickListener(LibraryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}

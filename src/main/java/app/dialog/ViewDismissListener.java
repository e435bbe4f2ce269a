/*
 * Click handler that dismisses the host's dialog and swallows any exception dismiss throws, so the
 * click never propagates a failure.
 */
package app.dialog;

import android.view.View;

public final class ViewDismissListener implements View.OnClickListener {

    public final CreateFolderDialog host;

    public ViewDismissListener(CreateFolderDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        try {
            host.dialog.dismiss();
        } catch (Exception e) {}
    }
}

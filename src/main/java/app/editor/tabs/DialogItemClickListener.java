/*
 * Click handler for one MenuAdapter row that reports the row's position to the owning MenuDialog's
 * listener and then dismisses the dialog.
 */
package app.editor.tabs;

import android.view.View;

import app.dialog.MenuDialog;
import app.dialog.MenuItemCallback;

public final class DialogItemClickListener implements View.OnClickListener {
    public final MenuAdapter holder;
    public final int position;

    public DialogItemClickListener(MenuAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be a MenuItemCallback; its owner field is the dialog to
        // report to.
        MenuDialog dialog = ((MenuItemCallback) holder.listener).owner;
        dialog.listener.onItemSelected(position);
        // Dismissal comes after the callback, so the listener runs while the dialog is still
        // showing.
        dialog.dismiss();
    }
}

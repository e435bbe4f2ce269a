/*
 * Click handler that closes the wedding select dialog and passes the listener's item to the item
 * handler of the adapter's outer object.
 */
package app.dialog;

import android.view.View;

import com.obvetro.retouch.activity.repair.wedding.AddPhotoClickListener.AddPhotoPickListener;

public final class ConfirmClickListener implements View.OnClickListener {
    public final WeddingSelectDialog owner;

    public ConfirmClickListener(WeddingSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        WeddingSelectDialog dialog = owner;
        // Dismissal comes first. The listener must be an AddPhotoPickListener or the cast throws.
        dialog.dismiss();
        WeddingSelectDialog.DialogListener inner = dialog.listener;
        ((AddPhotoPickListener) inner).outer.adapter.outer.itemHandler.handle(((AddPhotoPickListener) inner).item);
    }
}

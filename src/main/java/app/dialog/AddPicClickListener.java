/*
 * Click handler that closes the wedding select dialog and then opens the add-picture screen so
 * that it returns a result.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.repair.WeddingAddPicActivity;
import com.obvetro.retouch.activity.repair.wedding.AddPhotoClickListener.AddPhotoPickListener;

public final class AddPicClickListener implements View.OnClickListener {
    public final WeddingSelectDialog owner;

    public AddPicClickListener(WeddingSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the launch. The listener must be an AddPhotoPickListener
        // or the cast throws. Its adapter's outer activity starts WeddingAddPicActivity with
        // request code 1101.
        WeddingSelectDialog dialog = owner;
        dialog.dismiss();
        WeddingSelectDialog.DialogListener inner = dialog.listener;
        ((AddPhotoPickListener) inner).outer.adapter.outer.startActivityForResult(new Intent(((AddPhotoPickListener) inner).outer.adapter.outer, WeddingAddPicActivity.class), 1101);
    }
}

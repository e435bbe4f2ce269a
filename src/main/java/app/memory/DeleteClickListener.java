/*
 * Handles the delete choice in a photo's long-press popup. It closes the popup, then shows a
 * confirmation dialog built from dialog_delete_from_cloud. The confirm button gets a
 * DeleteConfirmListener holding the activity, bean and dialog, and the cancel button gets a
 * BrainClickListener built from the same dialog.
 */
package app.memory;

import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import app.brain.actions.BrainClickListener;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.model.CreateCloudBean;

public final class DeleteClickListener implements View.OnClickListener {

    public final MyTimeMemoryActivity activity;

    public final PopupWindow popupWindow;

    public final CreateCloudBean bean;

    public DeleteClickListener(MyTimeMemoryActivity activity, PopupWindow popupWindow, CreateCloudBean bean) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        int initialValue = MyTimeMemoryActivity.initialValue;
        popupWindow.dismiss();
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_delete_from_cloud, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        // Back presses and taps outside the dialog don't close it, so only its two buttons'
        // listeners act on it.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        // The transparent window background lets the layout's own background show. The null check
        // skips this step when there is no window.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new DeleteConfirmListener(this.activity, this.bean, alertDialog));
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new BrainClickListener(alertDialog, 11));
        alertDialog.show();
    }
}

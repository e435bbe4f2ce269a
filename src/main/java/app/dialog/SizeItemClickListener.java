/*
 * Handles a tap on one size row. It finds the row's position from the adapter's RecyclerView and
 * passes that size to the dialog's callback if one is set. It then dismisses the dialog and
 * toggles the soft input, printing and dropping any exception.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.IDPhotoSize;

public final class SizeItemClickListener implements View.OnClickListener {
    public final IdPhotoSizeDialog.SizeAdapter adapter;

    public SizeItemClickListener(IdPhotoSizeDialog.SizeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        IdPhotoSizeDialog.SizeAdapter sizeAdapter = adapter;
        int position = sizeAdapter.recyclerView.getChildAdapterPosition(view);
        // getChildAdapterPosition returns -1 (NO_POSITION) for a view that is no longer bound to
        // an item, and such taps are ignored.
        if (position < 0) {
            return;
        }
        IDPhotoSize selectedSize = sizeAdapter.sizes.get(position);
        IdPhotoSizeDialog dialog = sizeAdapter.outer;
        IdPhotoSizeDialog.SizeSelectListener callback = dialog.callback;
        // The callback runs before dismiss, so it sees the dialog still showing.
        if (callback != null) {
            callback.onSizeSelected(selectedSize);
        }
        try {
            Dialog dialog2 = dialog.dialog;
            if (dialog2 != null) {
                dialog2.dismiss();
                ((InputMethodManager) RetouchApp.instance.getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

/*
 * Dialog confirm handler that deletes a saved model picture. It removes the picture from storage,
 * from the activity's modelItems and from the model adapter, then repairs the adapter's selected
 * position.
 */
package replacement.ui;

import android.content.DialogInterface;

import com.obvetro.retouch.activity.repair.replacement.ReplacementActivity;
import com.obvetro.retouch.activity.repair.replacement.ReplacementItemAdapter;
import com.obvetro.retouch.model.ReplacementBean;

import app.data.RetouchDao;

public final class DeleteItemListener implements DialogInterface.OnClickListener {
    public final ReplacementActivity activity;
    public final ReplacementBean.Item item;
    public final int index;

    public DeleteItemListener(ReplacementActivity activity, ReplacementBean.Item item, int index) {
        this.activity = activity;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RetouchDao.getInstance().deleteReplacementPicById(item.getId());
        activity.modelItems.remove(item);
        ReplacementItemAdapter adapter = activity.modelAdapter;
        // The adapter list is cut by position but modelItems by object, since the adapter list
        // starts with a placeholder row and so its positions differ.
        adapter.items.remove(index);
        // Deleting the selected row clears the selection, and deleting a row above it moves the
        // selection up one: selected 4, delete 2, selected becomes 3.
        if (index == adapter.selectedPosition) {
            adapter.selectedPosition = -1;
        } else if (index < adapter.selectedPosition) {
            adapter.selectedPosition--;
        }
        int count = adapter.items.size() - index;
        adapter.notifyItemRangeChanged(index, count);
    }
}

/*
 * Dialog confirm handler that deletes a saved clothing picture from storage, from whichever of the
 * activity's three clothing lists the category string picks, and from the clothes adapter. It then
 * copies the adjusted selection back to the activity.
 */
package replacement.ui;

import android.content.DialogInterface;

import com.obvetro.retouch.activity.repair.replacement.ReplacementActivity;
import com.obvetro.retouch.activity.repair.replacement.ClothesAdapter;
import com.obvetro.retouch.model.ReplacementBean;

import app.data.RetouchDao;

public final class RemoveItemListener implements DialogInterface.OnClickListener {
    public final ReplacementActivity activity;
    public final ReplacementBean.Item item;
    public final String category;
    public final int index;

    public RemoveItemListener(ReplacementActivity activity, ReplacementBean.Item item, String category, int index) {
        this.activity = activity;
        this.item = item;
        this.category = category;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RetouchDao.getInstance().deleteReplacementPicById(item.getId());
        // A category that matches none of the three strings still deletes the stored picture and
        // the adapter row; only the activity lists stay as they were.
        if ("上装".equals(category)) {
            activity.upperItems.remove(item);
        } else if ("下装".equals(category)) {
            activity.lowerItems.remove(item);
        } else if ("连衣裙".equals(category)) {
            activity.dressItems.remove(item);
        }
        ClothesAdapter adapter = activity.clothesAdapter;
        adapter.items.remove(index);
        if (index == adapter.selectedIndex) {
            adapter.selectedIndex = -1;
        } else if (index < adapter.selectedIndex) {
            adapter.selectedIndex--;
        }
        int count = adapter.items.size() - index;
        // Rows from index to the end have each moved up one, so they are rebound: with 5 rows left
        // and index 2, that is 3 rows.
        adapter.notifyItemRangeChanged(index, count);

        activity.selectedPosition = activity.clothesAdapter.selectedIndex;
    }
}

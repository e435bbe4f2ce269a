/*
 * Enters selection mode on a long press of a GIF history item: shows the menu layout, hides the
 * back layout, sets the select-all and cancel texts, clears any earlier selection and redraws the
 * list. The press is always consumed, including when selection mode is already on.
 */
package app.activity.listeners;

import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.GifHistoryActivity;

public class GifItemLongClickListener implements View.OnLongClickListener {
    public final GifHistoryActivity.GifAdapter adapter;

    public GifItemLongClickListener(GifHistoryActivity.GifAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override
    public boolean onLongClick(View arg0) {
        if (GifHistoryActivity.getMenuLayout(this.adapter.activity).getVisibility() == View.VISIBLE) {
            return true;
        }
        GifHistoryActivity.getMenuLayout(this.adapter.activity).setVisibility(View.VISIBLE);
        GifHistoryActivity.getBackLayout(this.adapter.activity).setVisibility(View.GONE);
        GifHistoryActivity.getSelectAllView(this.adapter.activity).setText(R.string.recover_select_all);
        GifHistoryActivity.getSubTitleView(this.adapter.activity).setText(R.string.warning_cancel);
        // Clearing before notifyDataSetChanged redraws every row as unselected; the pressed item
        // is not added, so the delete button starts at " ( 0 )" and disabled.
        GifHistoryActivity.getSelectedGifs(this.adapter.activity).clear();
        GifHistoryActivity.getAdapter(this.adapter.activity).notifyDataSetChanged();
        GifHistoryActivity.getDeleteView(this.adapter.activity).setText(this.adapter.activity.getString(R.string.gif_his_del) + " ( " + GifHistoryActivity.getSelectedGifs(this.adapter.activity).size() + " )");
        GifHistoryActivity.getDeleteView(this.adapter.activity).setEnabled(GifHistoryActivity.getSelectedGifs(this.adapter.activity).size() > 0);
        return true;
    }
}

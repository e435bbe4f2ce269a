/*
 * Click handler shared by the delete badge and the thumbnail of one history grid cell; it tells
 * the two apart by comparing the clicked view with the holder's views. Delete moves the picture
 * from its day group into the outer adapter's selected list. A thumbnail tap opens
 * PicPreviewActivity with the path and the ishistory flag.
 */
package app.dialogs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obvetro.retouch.activity.PicPreviewActivity;

public class HistoryItemClickListener implements View.OnClickListener {
    public final HistoryAdapter.DayPicAdapter adapter;
    public final HistoryAdapter.DayPicAdapter.PicViewHolder holder;
    public final int position;
    public final String path;

    public HistoryItemClickListener(HistoryAdapter.DayPicAdapter adapter, HistoryAdapter.DayPicAdapter.PicViewHolder holder, int position, String path) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        if (v == holder.deleteButton) {
            HistoryAdapter owner = adapter.owner;
            int pos2 = adapter.position;
            owner.selected.add(owner.groups.get(pos2).get(position));
            // Deleting a day's last picture drops the whole group, so later days shift up by one.
            // notifyDataSetChanged then rebinds every day with fresh indexes.
            if (owner.groups.get(pos2).size() > 1) {
                owner.groups.get(pos2).remove(position);
            } else {
                owner.groups.remove(pos2);
            }
            owner.notifyDataSetChanged();


        } else if (v == holder.picView) {
            // Uses the same length rule as the bind code, so tapping a placeholder cell opens
            // nothing.
            if (TextUtils.isEmpty(path) || path.length() <= 3)
                return;
            Intent intent = new Intent(adapter.owner.context, PicPreviewActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("ishistory", true);
            adapter.owner.context.startActivity(intent);

        }
    }
}

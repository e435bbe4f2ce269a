/*
 * Handles taps on GIF history items in two modes, chosen by whether the activity's menu layout is
 * visible. In selection mode a tap toggles the GIF in selectedGifs, restyles that row's select
 * icon, and updates the delete button's count and enabled state. Otherwise the tap opens
 * MotionResultActivity for the GIF's video path with no transition animation. The position comes
 * from the RecyclerView, so the activity's gifs list must be in adapter order.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.Gif;

import app.util.DeviceUtils;

public final class GifHistoryItemClickListener implements View.OnClickListener {
    public final GifHistoryActivity.GifHistoryAdapter holder;

    public GifHistoryItemClickListener(GifHistoryActivity.GifHistoryAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        GifHistoryActivity.GifHistoryAdapter adapter = holder;
        adapter.activity.recyclerView.getClass();
        int postion = adapter.activity.recyclerView.getChildAdapterPosition(v);
        // A negative position, such as RecyclerView.NO_POSITION for a view being removed, matches
        // no item, so the tap is ignored.
        if (postion < 0) {
            return;
        }
        GifHistoryActivity activity = adapter.activity;
        Gif gif = activity.gifs.get(postion);
        if (activity.menuLayout.getVisibility() == View.VISIBLE) {
            if (activity.selectedGifs.contains(gif)) {
                activity.selectedGifs.remove(gif);
            } else {
                activity.selectedGifs.add(gif);
            }

            // The holder is null when the row is off screen; in that case only the selection set
            // changes.
            RecyclerView.ViewHolder viewHolder = activity.recyclerView.findViewHolderForAdapterPosition(postion);
            if (viewHolder != null) {
                GifHistoryActivity.GifHistoryAdapter.GifItemViewHolder holder2 = (GifHistoryActivity.GifHistoryAdapter.GifItemViewHolder) viewHolder;
                ImageView selectIcon = holder2.selectIcon;
                if (selectIcon != null) {
                    if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                        selectIcon.setVisibility(View.VISIBLE);
                        selectIcon.setSelected(activity.selectedGifs.contains(activity.gifs.get(postion)));
                        // Selected icons lose their padding and unselected ones get 3dp on each
                        // side, so the drawn icon is larger when selected.
                        if (selectIcon.isSelected()) {
                            selectIcon.setPadding(0, 0, 0, 0);
                        } else {
                            int padding = DeviceUtils.dpToPx(3.0f);
                            selectIcon.setPadding(padding, padding, padding, padding);
                        }
                    } else {
                        selectIcon.setVisibility(View.GONE);
                    }
                }
            }

            // With two GIFs selected, the label is the delete string followed by " ( 2 )". The
            // button is disabled when the count is zero.
            activity.deleteView.setText(activity.getString(R.string.gif_his_del) + " ( " + activity.selectedGifs.size() + " )");
            activity.deleteView.setEnabled(activity.selectedGifs.size() > 0);
        } else {
            Intent intent = new Intent(activity, MotionResultActivity.class);
            intent.putExtra("path", gif.getVideoPath());
            intent.putExtra("type", "GifHistory");
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }
}

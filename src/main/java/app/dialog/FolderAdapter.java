/*
 * List adapter for a folder picker in which row 0 is a synthetic "all" entry and rows 1..n map to
 * folders 0..n-1. getCount adds one row for that entry, and getItem shifts the index back,
 * returning null for row 0. getView recycles rows through a FolderViewHolder stored as the view
 * tag, fills in the name, the image count and a square Glide thumbnail, and shows the indicator
 * only on the row equal to selectedIndex. Callers assign folders and selectedIndex directly; a
 * redraw needs notifyDataSetChanged.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.base.BLBaseActivity;
import com.obvetro.retouch.model.FolderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FolderAdapter extends BaseAdapter {
    /**
     * Must stay non-null, because getCount and the "all" row call size() on it.
     */
    public List<FolderInfo> folders = new ArrayList<>();
    public final LayoutInflater inflater;

    /**
     * Edge length in pixels of the square thumbnail, taken from the dp_70 dimension.
     */
    public final int thumbSize;
    /**
     * Compared against adapter positions, so the default of 0 selects the "all" row.
     */
    public int selectedIndex = 0; // 选中的position
    public final Context context;

    public FolderAdapter(BLBaseActivity context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thumbSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_70);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.camerasdk_list_item_folder, parent,
                    false);
            holder = new FolderViewHolder(convertView);
        } else {
            // A recycled row carries the holder that the FolderViewHolder constructor set as its
            // tag.
            holder = (FolderViewHolder) convertView.getTag();
        }
        if (holder != null) {
            ImageView cover = holder.coverView;
            TextView size = holder.sizeText;
            TextView name = holder.nameText;

            if (position == 0) {
                name.setText(context.getResources().getString(R.string.camerasdk_album_all));
                // Sums image counts over all folders: folders holding 3 and 5 images make this row
                // show 8 followed by the suffix.
                int count = 0;
                if (folders != null && folders.size() > 0) {
                    for (FolderInfo imageInfoFolder : folders) {
                        count += imageInfoFolder.imageInfos.size();
                    }
                }
                com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), count, "张", size);
                // The "all" row uses the first folder's cover as its thumbnail.
                if (folders.size() > 0) {
                    FolderInfo folder = folders.get(0);
                    Glide.with(context).load(new File(folder.cover.path)).error(R.drawable.camerasdk_pic_loading).override(thumbSize, thumbSize).centerCrop().into(cover);
                }
            } else {
                // getItem already subtracts one, so position 3 shows folders.get(2).
                FolderInfo folder = (FolderInfo) getItem(position);
                name.setText(folder.name);
                size.setText(folder.imageInfos.size() + "张");
                Glide.with(context).load(new File(folder.cover.path)).placeholder(R.drawable.camerasdk_pic_loading).override(thumbSize, thumbSize).centerCrop().into(cover);
            }

            if (selectedIndex == position) {
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else {
                holder.indicatorView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }


    @Override
    public int getCount() {
        // One extra row for the "all" entry, so an empty folder list still gives a count of 1.
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        if (i == 0)
            return null;
        return folders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public final class FolderViewHolder {
        public final ImageView coverView;
        public final TextView nameText;
        public final TextView sizeText;
        public final ImageView indicatorView;

        public FolderViewHolder(View view) {
            this.coverView = view.findViewById(R.id.cover);
            this.nameText = view.findViewById(R.id.name);
            this.sizeText = view.findViewById(R.id.size);
            this.indicatorView = view.findViewById(R.id.indicator);

            // Tagging the view lets getView get this holder back when the row is recycled.
            view.setTag(this);
        }
    }
}

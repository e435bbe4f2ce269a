/*
 * Binds HairBean.HairItemBean entries into item_all_hairstyle rows showing a hairstyle image, an
 * optional cost with a diamond icon, a free badge and a selected state. Thumbnails are cached on
 * disk: when no cached file exists Glide loads the remote URL and a background download writes the
 * cache file, and once that file exists later binds load it instead. Image taps go to
 * HairClickListener, which reads selectedPosition, layoutManager, recyclerView and callback from
 * this adapter. The empty-state layout is hidden on every bind, so only the content layout is ever
 * shown.
 */
package app.editor.tabs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.model.HairBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import app.task.HairDialogCallback;
import app.util.DeviceUtils;
import app.util.DownloadManager;

public final class HairAdapter extends RecyclerView.Adapter<HairAdapter.HairViewHolder> {

    public final Activity activity;
    public final HairSelectCallback callback;
    public final Context context;
    /**
     * -1 means no row is selected, so every row binds unselected until HairClickListener sets a
     * real index.
     */
    public int selectedPosition = -1;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * Empty marker type; the constructor stores a HairDialogCallback here and HairClickListener
     * casts it back to reach the panel.
     */
    public interface HairSelectCallback {
    }

    public List<HairBean.HairItemBean> items = new ArrayList<>();
    public final int itemSize;

    public HairAdapter(Context context, AllPicActivity activity, CenterLayoutManager layoutManager, RecyclerView recyclerView, HairDialogCallback callback) {
        this.itemSize = DeviceUtils.dpToPx(80.0F);
        this.context = context;
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    @Override
    @NonNull
    public HairViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int rid = R.layout.item_all_hairstyle;
        View view = LayoutInflater.from(context).inflate(rid, parent, false);
        HairViewHolder holder = new HairViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HairAdapter.HairViewHolder holder, int position) {
        int visibility;
        HairBean.HairItemBean item = items.get(position);
        // Reset on every bind so a recycled holder never keeps the empty layout showing.
        holder.emptyLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        String costPoint = item.getCostPoint();
        String imageUrl = item.getImage();
        // Rows without an image URL clear the image, cost, free badge, selection and click
        // listener left by an earlier bind and stop here.
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(activity).clear(holder.image);
            holder.diamondIcon.setVisibility(View.GONE);
            holder.costText.setVisibility(View.GONE);
            holder.freeIcon.setVisibility(View.GONE);
            holder.contentLayout.setSelected(selectedPosition == position);
            holder.image.setOnClickListener(null);
            return;
        }

        // The existence check below and the download target both use this one path, so a completed
        // download is what later binds of the same row pick up.
        String localThumbPath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("hairStyle", new StringBuilder(), imageUrl, "/");
        int w = itemSize;
        // Rows are portrait with integer division: an itemSize of 240px gives a height of 320, and
        // 241px gives 964 / 3 = 321.
        int h = w * 4 / 3;
        // The cost is shown whenever it is a non-empty string; its content is not checked here,
        // while HairClickListener also requires a positive integer before charging.
        if (!TextUtils.isEmpty(costPoint)) {
            holder.diamondIcon.setVisibility(View.VISIBLE);
            holder.costText.setVisibility(View.VISIBLE);
            holder.costText.setText(costPoint);
        } else {
            holder.diamondIcon.setVisibility(View.GONE);
            holder.costText.setVisibility(View.GONE);
        }

        // The free badge is decided separately from the cost, so an item marked free that also has
        // a cost string shows both.
        if (item.isFree()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        holder.freeIcon.setVisibility(visibility);

        // Both branches are needed because holders are recycled.
        if (selectedPosition == position) {
            holder.contentLayout.setSelected(true);
        } else {
            holder.contentLayout.setSelected(false);
        }

        // Use the cached thumbnail if present, otherwise load the remote image and cache it
        if (android.support.v4.media.FileAndLevelHelpers.fileExists(localThumbPath)) {
            Glide.with(activity).load(localThumbPath)
                    .override(w, h)
                    .centerCrop()
                    .into(holder.image);
        } else {
            Glide.with(activity).load(imageUrl)
                    .override(w, h)
                    .centerCrop()
                    .into(holder.image);
            // The download runs while Glide shows the remote image, so the cached file is only
            // used on a later bind; the listener ignores the result, and if no file appears the
            // next bind takes this branch again and starts another download.
            DownloadManager.getInstance().download(new EmptyDownloadListener(), imageUrl, localThumbPath);
        }

        // The listener captures this row's position and item at bind time.
        holder.image.setOnClickListener(new HairClickListener(this, position, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class HairViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        public final ImageView diamondIcon;
        public final ImageView freeIcon;
        public final ConstraintLayout contentLayout;
        public final ConstraintLayout emptyLayout;
        public final TextView costText;

        public HairViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = (RoundedImageView) itemView.findViewById(R.id.iv);
            this.diamondIcon = (ImageView) itemView.findViewById(R.id.iv_diamond);
            this.freeIcon = (ImageView) itemView.findViewById(R.id.iv_forfree);
            this.contentLayout = (ConstraintLayout) itemView.findViewById(R.id.rlrcorner);
            this.emptyLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_none);
            this.costText = (TextView) itemView.findViewById(R.id.tv_diamond);
        }
    }

}

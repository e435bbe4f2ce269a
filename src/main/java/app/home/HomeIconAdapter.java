/*
 * Shows one icon for each entry of icons in a RecyclerView, marks the entry at selectedIndex as
 * selected and, when itemWidth is set, forces each item to that width. Icon files are cached on
 * disk at a path built from the URL. A missing or empty file is fetched through DownloadManager
 * and drawn by HomeIconDownloadListener; otherwise Glide loads the cached file. A click goes
 * through HomeIconClickListener, which changes selectedIndex and loads the labels entry at that
 * index into previewView.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.RadiuImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.DownloadManager;

/**
 * 首页功能图标列表适配器
 */
public final class HomeIconAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final Activity activity;
    public final RadiuImageView previewView;
    /**
     * Zero leaves the layout's own widths; any other value is applied to both the container and
     * the icon on every bind.
     */
    public int itemWidth = 0;
    /**
     * Entries are used by index as preview image URLs when an item is clicked, in step with icons.
     */
    public List<String> labels = new ArrayList();
    public List<String> icons = new ArrayList();
    /**
     * Starts at 0, so the first item is shown as selected.
     */
    public int selectedIndex = 0;

    public HomeIconAdapter(Context context, Activity activity, List<String> labels, RadiuImageView view, List<String> icons, int itemWidth) {
        this.context = context;
        this.activity = activity;
        // A null list keeps the empty default, so getItemCount returns 0 instead of throwing.
        if (labels != null) {
            this.labels = labels;
        }
        if (icons != null) {
            this.icons = icons;
        }
        this.previewView = view;
        this.itemWidth = itemWidth;
    }

    /**
     * 图标ViewHolder
     */
    public final class HomeIconViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView iconView;
        public final FrameLayout container;

        public HomeIconViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (RoundedImageView) itemView.findViewById(R.id.iv);
            container = (FrameLayout) itemView.findViewById(R.id.fl_iv);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeIconViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_home_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeIconViewHolder viewHolder = (HomeIconViewHolder) holder;
        String icon = icons.get(position);

        // The selected state is set on every bind, so a recycled holder never keeps an earlier
        // highlight.
        if (selectedIndex == position) {
            viewHolder.container.setSelected(true);
        } else {
            viewHolder.container.setSelected(false);
        }
        // Both params are cast to ConstraintLayout.LayoutParams, so the item layout must place
        // both views inside a ConstraintLayout. The width is written into the existing params
        // object.
        if (itemWidth != 0) {
            android.view.ViewGroup.MarginLayoutParams containerLp =
                    (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)
                            viewHolder.container.getLayoutParams();
            android.view.ViewGroup.MarginLayoutParams iconLp =
                    (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)
                            viewHolder.iconView.getLayoutParams();
            containerLp.width = itemWidth;
            iconLp.width = itemWidth;
        }

        // A new listener is made on each bind, carrying the position bound this time.
        viewHolder.itemView.setOnClickListener(new HomeIconClickListener(this, position));

        // The cache file path comes from cachePathForUrl using the folder name homeIconBack and
        // the icon URL.
        String scrA = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("homeIconBack", new StringBuilder(), icon, "/");
        File modFile = new File(scrA);
        // A zero-length file counts as missing, so an empty cached file is downloaded again rather
        // than shown.
        if (!modFile.exists() || modFile.length() <= 0) {
            DownloadManager.getInstance().download(new HomeIconDownloadListener(this, viewHolder), icon, scrA);
        } else {
            Glide.with(activity).load(scrA).into(viewHolder.iconView);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows icons, so labels may be shorter; the click listener checks that size
        // before using labels.
        return icons.size();
    }
}

/*
 * Binds each item of one group into a card with a badge, a top image, an optional bottom cover
 * image, a title and a click listener that opens a detail screen. Both images go through
 * loadImage. It shows a file already saved in local storage, or else shows a loading drawable and
 * hands the URL to DownloadManager with an ImageDownloadCallback holding this adapter and the
 * target view.
 */
package com.obvetro.retouch.activity.repair.draw;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import app.image.ActivityStateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.prilatec.ImageDownloadCallback;

import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;

/**
 * Draw item view adapter implementation.
 */
public final class PrilaTecItemAdapter extends RecyclerView.Adapter<PrilaTecItemAdapter.ItemViewHolder> {

    public final Context context;
    public final PrilaTecActivity activity;

    /**
     * The constructor overwrites this with the caller's list itself, not a copy, so the initial
     * empty list is never used.
     */
    public List<NewPrilaTecModelItem> items = new ArrayList<>();

    /**
     * Read only by PrilaTecItemClickListener, which casts it to PrilaTecActivity.
     */
    public final PrilaTecCallback groupListener;

    public PrilaTecItemAdapter(Context context, @NonNull final PrilaTecActivity activity,
                               List<NewPrilaTecModelItem> items, PrilaTecCallback groupListener) {
        DeviceUtils.dpToPx(150);
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.groupListener = groupListener;
    }

    @Override
    @NonNull
    public final ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_time_draw_pic, parent, false));
    }

    /**
     * Files are cached under "prilaTec" by the URL's last path segment, so two URLs ending in the
     * same name share one file. On a miss, a placeholder shows while the download runs and the
     * callback updates the view.
     */
    public final void loadImage(final ImageView imageView, String url) {
        try {
            // The substring keeps the leading slash, so a URL ending in /a.png maps to the storage
            // directory plus /a.png; a URL with no slash makes lastIndexOf return -1, substring
            // throws, and the catch below shows the placeholder.
            String finalFilePath = FileUtils.getStorageDir("prilaTec").getAbsolutePath()
                    + url.substring(url.lastIndexOf("/"));
            File file = new File(finalFilePath);
            // Only existence is checked; a present file goes straight to Glide, and the return
            // skips any download.
            if (file.exists()) {
                Glide.with(context).load(finalFilePath).placeholder(R.drawable.camerasdk_pic_loading)
                        .error(R.drawable.camerasdk_pic_loading).into(imageView);
                return;
            }

            Glide.with(context).load(R.drawable.camerasdk_pic_loading).into(imageView);
            DownloadManager.getInstance().download(new ImageDownloadCallback(this, imageView), url, finalFilePath);
        } catch (Exception e) {
            // The fallback goes through the activity and is skipped once the activity is
            // destroyed, where Glide cannot start a request.
            if (!ActivityStateUtil.isActivityDestroyed(activity)) {
                Glide.with(activity).load(R.drawable.camerasdk_pic_loading).into(imageView);
            }
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        NewPrilaTecModelItem item = items.get(position);

        //hot图片标记

        if (item.isHot()) {
            // Hot is tested first, so an item that is both hot and latest shows the hot badge; the
            // GONE branch clears a badge left on a recycled view.
            holder.hotIcon.setVisibility(View.VISIBLE);
            holder.hotIcon.setImageResource(R.mipmap.iv_hot);
        } else if (item.isLatest()) {
            holder.hotIcon.setVisibility(View.VISIBLE);
            holder.hotIcon.setImageResource(R.mipmap.ic_temlate_new);
        } else {

            holder.hotIcon.setVisibility(View.GONE);
        }
        //图片加载

        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            // Null or empty URLs skip loadImage and show the loading drawable directly.
            loadImage(holder.topImage,item.getImageUrl());
        } else {
            Glide.with(activity).load(R.drawable.camerasdk_pic_loading)
                    .into(holder.topImage);

        }

        // TextUtils.isEmpty covers both null and empty, so the inner check always passes when
        // reached, and the cover is then shown and loaded.
        if (TextUtils.isEmpty(item.getCoverImageUrl())) {
            holder.bottomImage.setVisibility(View.GONE);
        } else {

            if (item.getCoverImageUrl() != null && !item.getCoverImageUrl().isEmpty()) {
                holder.bottomImage.setVisibility(View.VISIBLE);
                String bCover = item.getCoverImageUrl();
                loadImage(holder.bottomImage,bCover);
            }
        }

        holder.titleView.setText(item.getTitle());
        // A new listener per bind captures this item, so a recycled view opens whichever item was
        // bound to it last.
        holder.itemView.setOnClickListener(new PrilaTecItemClickListener(PrilaTecItemAdapter.this, item));

    }


    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView topImage;
        public final ImageView bottomImage;
        public final TextView titleView;
        public final ImageView hotIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            topImage = itemView.findViewById(R.id.img_top);
            bottomImage = itemView.findViewById(R.id.img_bottom);
            titleView = itemView.findViewById(R.id.tv_title);
            hotIcon = itemView.findViewById(R.id.iv_hot);

        }
    }

    /**
     * Empty marker type; the click listener casts it to PrilaTecActivity.
     */
    public interface PrilaTecCallback {
    }
}

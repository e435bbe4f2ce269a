/*
 * Binds wedding template items to a grid of thumbnails, each cached as a local file in the
 * "wedding" directory and named after the last segment of its url. On bind, an existing file is
 * loaded straight into the holder with Glide at a fixed square size. A missing file is downloaded
 * to that path, and WeddingPicDownloadCallback loads it into the same holder once the download
 * succeeds. Tapping a thumbnail hands the item and its local path to WeddingItemClickListener.
 */
package com.obvetro.retouch.activity.repair.wedding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.RLRoundCorner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;

public final class WeddingPicAdapter extends RecyclerView.Adapter<WeddingPicAdapter.WeddingPicViewHolder> {
    /**
     * Square thumbnail edge: 150dp converted to pixels once, then used as both width and height
     * for every Glide load, including the loads in WeddingPicDownloadCallback.
     */
    public final int thumbSize;
    public final NewWeddingActivity activity;
    public final Context context;
    public List<NewWeddingModelItem> items = new ArrayList<>();
    public final WeddingPicListener listener;

    /**
     * Declares no methods; WeddingItemClickListener casts it to NewWeddingActivity.
     */
    public interface WeddingPicListener {
    }

    @Override
    @NonNull
    public WeddingPicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new WeddingPicViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_new_wedding_pic, viewGroup, false));
    }

    public WeddingPicAdapter(Context context, NewWeddingActivity newWeddingActivity, List<NewWeddingModelItem> list, WeddingPicListener weddingPicListener) {
        this.activity = newWeddingActivity;
        this.context = context;
        this.items = list;
        this.listener = weddingPicListener;
        this.thumbSize = DeviceUtils.dpToPx(150.0f);
    }

    @Override
    public void onBindViewHolder(@NonNull WeddingPicViewHolder weddingPicViewHolder, int position) {
        NewWeddingModelItem newWeddingModelItem = this.items.get(position);
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtils.getDirectory("wedding").getAbsolutePath());
        // Keeps the last '/' and everything after it, so it joins straight onto the directory
        // path: a url ending ".../tpl/a.jpg" gives "<wedding dir>/a.jpg". Items whose urls end in
        // the same file name share one cached file.
        String substring = newWeddingModelItem.getUrl().substring(newWeddingModelItem.getUrl().lastIndexOf("/"));
        sb.append(substring);
        String path = sb.toString();
        File file = new File(path);
        if (file.exists()) {
            RequestBuilder<Drawable> fitCenter = Glide.with(this.activity).load(file).override(this.thumbSize, this.thumbSize).fitCenter();
            fitCenter.into(weddingPicViewHolder.image);
        } else {
            // No file yet: download to the same path, and the callback then loads the file into
            // this holder.
            DownloadManager.getInstance().download(new WeddingPicDownloadCallback(this, weddingPicViewHolder), newWeddingModelItem.getUrl(), path);
        }
        // Set again on every bind so that a recycled holder opens the item it now shows.
        weddingPicViewHolder.image.setOnClickListener(new WeddingItemClickListener(this, newWeddingModelItem, path));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class WeddingPicViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public WeddingPicViewHolder(@NonNull View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv);
            RLRoundCorner corner = (RLRoundCorner) view.findViewById(R.id.rlrcorner);
        }
    }
}

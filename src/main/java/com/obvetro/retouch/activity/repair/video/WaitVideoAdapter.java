/*
 * Fills a list of waiting blessing videos with cover images and opens the make screen when one is
 * tapped. Each cover is looked up at a local path derived from its image URL. A file already on
 * disk loads directly; otherwise a loading drawable shows while DownloadManager fetches the file,
 * with a BlessingHistoryImageCallback holding this adapter and the target view. Taps go through
 * WaitVideoClickListener, which casts listener to BlessingVideoWaitActivity.
 */
package com.obvetro.retouch.activity.repair.video;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;
import com.obvetro.retouch.ui.view.RadiuImageView;

import app.blessing.BlessingHistoryImageCallback;
import app.util.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public final class WaitVideoAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final Activity activity;
    /**
     * Item count and binding read this list directly, so changes show only after the adapter is
     * notified.
     */
    public List<BlessingVideoBean> videos = new ArrayList<>();
    public final VideoListener listener;

    public WaitVideoAdapter(Context context, Activity activity, VideoListener listener){
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_blessing_video_wait, parent, false);
        return new WaitVideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WaitVideoViewHolder viewHolder = (WaitVideoViewHolder) holder;
        BlessingVideoBean videoBean = this.videos.get(position);
        // A null or empty cover URL shows the loading drawable and starts no download.
        if (videoBean.getResult_image_url() == null || videoBean.getResult_image_url().isEmpty()) {
            Glide.with(activity)
                    .load(R.drawable.camerasdk_pic_loading)
                    .into(viewHolder.coverView);
        } else {
            RadiuImageView imageView = viewHolder.coverView;
            String url = videoBean.getResult_image_url();

            // Covers use the soundDrawing cache key, apart from the soundDrawingVideo key used for
            // preview videos.
            String picturePath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("soundDrawing", new StringBuilder(), url, "/");
            if (android.support.v4.media.FileAndLevelHelpers.fileExists(picturePath)) {
                //已有本地图片，直接加载
                Glide.with(context)
                        .load(picturePath)
                        .placeholder(R.drawable.camerasdk_pic_loading)
                        .error(R.drawable.camerasdk_pic_loading)
                        .into(imageView);
            } else {
                // The loading drawable is set before the download starts, so a recycled holder
                // does not keep the previous row's cover while it waits.
                Glide.with(context).load(R.drawable.camerasdk_pic_loading).into(imageView);
                DownloadManager.getInstance().download(new BlessingHistoryImageCallback(this, imageView), url, picturePath);
            }
        }
        // A new listener on each bind carries the bean at this position.
        viewHolder.itemView.setOnClickListener(new WaitVideoClickListener(this, videoBean));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public final class WaitVideoViewHolder extends RecyclerView.ViewHolder {
        public final RadiuImageView coverView;
        public WaitVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv);
        }
    }

    public interface VideoListener{
    }
}

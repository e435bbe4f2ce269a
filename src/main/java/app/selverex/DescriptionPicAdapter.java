/*
 * Binds the pages of the detail pager: each position shows an image URL from paths, except that
 * position 0 shows a video when videoEnabled is set and currentVideo is non-null. Every URL maps
 * to a local file through cachePathForUrl with the "homePicBack" prefix. A non-empty file there
 * counts as cached; otherwise DownloadManager fetches it and a callback finishes the page on the
 * UI thread. Video pages play through a VideoTextureListener, which stores its MediaPlayer and
 * position back into this adapter, and stopPlayer tears that player down.
 */
package app.selverex;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.DownloadManager;
import app.util.ImageLoader;

/**
 * Pages of SelveRexDialog. TabDialogClickListener sets paths, activity, videoEnabled and
 * currentVideo before calling notifyDataSetChanged.
 */
public final class DescriptionPicAdapter extends RecyclerView.Adapter {
    /**
     * Image URLs, one per page, and its size is the page count. With video on, entry 0 is still
     * counted but is shown as the video instead.
     */
    public List<String> paths = new ArrayList<>();
    /**
     * Used by the download callbacks to post their results to the UI thread, so it must be set
     * before any bind starts a download.
     */
    public Activity activity;
    public boolean videoEnabled = false;
    /**
     * Position whose video the current mediaPlayer shows, or -1 when nothing plays.
     */
    public int playingPosition = -1;
    public String currentVideo;
    /**
     * Shared by the video page's texture listener; a new player is only created after stopPlayer
     * has cleared this one.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Stops and releases the player if there is one, then clears both the player and
     * playingPosition so the next surface starts fresh.
     */
    public final void stopPlayer() {
        if (this.mediaPlayer != null) {
            try {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }
                this.mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared outside the try, so a failed stop or release still drops the old player.
            this.mediaPlayer = null;
        }
        this.playingPosition = -1;
    }


    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = com.huawei.agconnect.config.impl.ViewHelpers.inflate(parent,	R.layout.item_hot_des_pic, parent, false);
        return new DescriptionPicViewHolder(itemView);
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DescriptionPicViewHolder holder2 = (DescriptionPicViewHolder) holder;
        String videoUrl;
        // Position 0 becomes the video page only when video is on and a URL is set; a null URL
        // falls through, and the page shows paths.get(0) as an image.
        if (this.videoEnabled && position == 0) {
            videoUrl = this.currentVideo;
            if (videoUrl != null) {
                Context context = holder2.itemView.getContext();
                // Maps the URL to its cache file; only an existing file longer than zero bytes
                // counts as downloaded, so an empty leftover file is fetched again.
                String cachePath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("homePicBack", new StringBuilder(), videoUrl, "/");
                File cacheFile = new File(cachePath);
                if (cacheFile.exists() && cacheFile.length() > 0L) {
                    holder2.imageView.setVisibility(View.GONE);
                    holder2.textureView.setVisibility(View.VISIBLE);
                    // Playback does not start here but once the texture's surface is available.
                    holder2.textureView.setSurfaceTextureListener(new VideoTextureListener(this, position, cachePath));
                } else {
                    holder2.textureView.setVisibility(View.GONE);
                    holder2.imageView.setVisibility(View.VISIBLE);
                    // The loading drawable fills the page until the download callback switches it
                    // to the texture view.
                    Glide.with(context)
                            .load(Integer.valueOf(R.drawable.camerasdk_pic_loading))
                            .into(holder2.imageView);
                    TextureDownloadCallback callback = new TextureDownloadCallback(
                            this,
                            context,
                            holder2,
                            position
                    );
                    DownloadManager.getInstance()
                            .download(callback, videoUrl, cachePath);
                }
                // Returns so the image branch below does not overwrite the video page.
                return;
            }
        }

        // Both views are reset because a recycled holder may come from the video page with its
        // texture view still visible.
        holder2.textureView.setVisibility(View.GONE);
        holder2.imageView.setVisibility(View.VISIBLE);
        videoUrl = this.paths.get(position);
        Context context = holder2.itemView.getContext();
        String cachePath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("homePicBack", new StringBuilder(), videoUrl, "/");
        File cacheFile = new File(cachePath);
        if (cacheFile.exists() && cacheFile.length() > 0L) {
            // The cached file exists, so the URL goes straight to ImageLoader without a new
            // download.
            ImageLoader.loadWebpUrl(context, holder2.imageView, videoUrl);
        } else {
            ImageDownloadCallback callback = new ImageDownloadCallback(this, context, holder2.imageView);
            DownloadManager.getInstance().download(callback, videoUrl, cachePath);
        }
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        DescriptionPicViewHolder holder2 = (DescriptionPicViewHolder) holder;
        super.onViewRecycled(holder2);
        // 如果正在播放此组件的视频，停止它
        if (holder2.getAdapterPosition() == this.playingPosition) {
            stopPlayer();
        }
    }


    @Override
    public final int getItemCount() {
        return this.paths.size();
    }


    /**
     * Each page holds both an image view and a texture view; bind shows one and hides the other.
     */
    public static final class DescriptionPicViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextureView textureView;
        public DescriptionPicViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView image = itemView.findViewById(R.id.touchImageView);
            this.imageView = image;
            TextureView texture = itemView.findViewById(com.spx.library.R.id.texture_view);
            this.textureView = texture;
        }
    }
}

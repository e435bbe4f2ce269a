/*
 * Binds the home grid of CategoryInfo cards and autoplays at most one muted video among the
 * visible rows. Each card takes its shape from the item's description, used as a ConstraintLayout
 * ratio. Type 1 items use extra as a video URL and show one of its frames as a thumbnail; other
 * items show tags[0] as an image. Missing files are fetched through DownloadManager, and
 * HomeDownloadCallback or HomeImageDownloadCallback finishes the card on the UI thread.
 * playVisibleVideo picks a row from urlCache and hands it to a VideoSurfaceCallback, which creates
 * the shared mediaPlayer; stopVideo releases it and brings the thumbnail back.
 */
package app.selverex;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.RadiuImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.banner.CategoryInfo;
import app.home2.MusicPlayerListener;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.ImageLoader;

public final class HomeHotAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor's list; the row count follows it.
     */
    public List<CategoryInfo> items = new ArrayList<>();
    /**
     * Kept for the click listener, which casts it to MusicPlayerListener.
     */
    public final HomeHotAdapter.HotAdapterListener listener;
    /**
     * Set on attach; playVisibleVideo and stopVideo scan its children and skip that work while it
     * is null.
     */
    public RecyclerView recyclerView;
    public MediaPlayer mediaPlayer;
    /**
     * Adapter position of the row whose surface the mediaPlayer draws into, or -1.
     */
    public int playingPosition = -1;
    /**
     * Maps an adapter position to a downloaded video path. Only positions present here can
     * autoplay, and the keys are positions, not items. Downloads record theirs from their own
     * thread while rows bind on the UI thread, so the map is a concurrent one.
     */
    public final ConcurrentHashMap urlCache = new ConcurrentHashMap<>();
    /**
     * Used by the download callbacks to post back to the UI thread.
     */
    public final Activity activity;

    public HomeHotAdapter(FragmentActivity activity, ArrayList<CategoryInfo> categoryInfos, MusicPlayerListener listener) {
        this.items = categoryInfos;
        this.listener = listener;
        this.activity = activity;
    }


    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerViewCopy) {
        super.onAttachedToRecyclerView(recyclerViewCopy);
        recyclerView = recyclerViewCopy;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        View view = com.huawei.agconnect.config.impl.ViewHelpers.inflate(parent	,R.layout.item_home_hot,parent,false);
        return new HomeHotViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeHotViewHolder holder2 = (HomeHotViewHolder) holder;
        CategoryInfo item = this.items.get(position);
        // Rows without tags skip all media work and only get a title and a click listener.
        if (item.tags != null && !item.tags.isEmpty()) {
            String thumbnailUrl = (String) items.get(position).tags.get(0);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder2.cardView.getLayoutParams();
            String aspectRatio = item.description;
            String ratio;
            // A missing, empty or literal "null" description falls back to a square card; any
            // other text, for example "3:4", is used as the ratio as it stands.
            if (aspectRatio == null || aspectRatio.isEmpty() || "null".equals(aspectRatio)) {
                ratio = "1:1";
            } else {
                ratio = item.description;
            }
            layoutParams.dimensionRatio = ratio;

            // Type 1 marks a video card. It starts out as an image and only switches to the
            // surface when playVisibleVideo picks it.
            if (item.type == 1) {
                holder2.surfaceView.setVisibility(View.GONE);
                holder2.image.setVisibility(View.VISIBLE);
                String videoUrl = this.items.get(position).extra;
                Context context = holder2.itemView.getContext();
                String cachePath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("homePicBack", new StringBuilder(), videoUrl, "/");
                File cacheFile = new File(cachePath);
                if(cacheFile.exists() && cacheFile.length() > 0L) {
                    // Recording the cached path here makes this row eligible for autoplay without
                    // a download.
                    this.urlCache.put(position, cachePath);
                    // Shows a frame of the local video file as the thumbnail.
                    loadThumbnail(holder2.image, cachePath, context);
                }
                else {
                    // The placeholder stays until the download callback replaces it.
                    Glide.with(context)
                            .load(Integer.valueOf(R.drawable.camerasdk_pic_loading))
                            .into(holder2.image);
                    HomeDownloadCallback callback = new HomeDownloadCallback(
                            this, // adapter 实例
                            context,
                            holder2,
                            position
                    );
                    DownloadManager.getInstance()
                    .download(callback, videoUrl,
                                cachePath);

                }
            } else {

                // Views are reset because the holder may have shown a playing surface for a video
                // card before.
                holder2.surfaceView.setVisibility(View.GONE);
                holder2.image.setVisibility(View.VISIBLE);
                Context context = holder2.itemView.getContext();
                String cachePath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("homePicBack", new StringBuilder(), thumbnailUrl, "/");
                File cacheFile = new File(cachePath);
                if(cacheFile.exists() && cacheFile.length() > 0L) {
                    ImageLoader.loadWebpUrl(context, holder2.image, thumbnailUrl);
                }
                else {
                    HomeImageDownloadCallback callback = new HomeImageDownloadCallback(this, context, holder2.image);DownloadManager.getInstance().download(callback, thumbnailUrl, cachePath);

                }
            }

        }
        // Turns literal backslash-n sequences in the name into real line breaks.
        holder2.title.setText(item.name.replace("\\n", "\n"));
        // A new listener on each bind, tied to this row's item.
        holder2.itemView.setOnClickListener(new TabDialogClickListener(this, item));
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        HomeHotViewHolder holder2 = (HomeHotViewHolder) holder;
        super.onViewRecycled(holder2);
        // 如果该 Holder 正在播放视频，停止之
        if (holder2.getAdapterPosition() == this.playingPosition) {
            stopVideo();
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * 加载视频缩略图帧
     */
    public static void loadThumbnail(RadiuImageView imageView,
                               String videoUrl,
                               Context context) {
            // Asks Glide for the frame at 1,000,000 microseconds, one second in, sized to half the
            // display width; a 1080-pixel-wide display gives 540. The loading drawable covers both
            // the wait and any failure.
            RequestOptions options = new RequestOptions()
            .frame(1000000L)
            .override(DeviceUtils.getDisplayWidth()/2)
            .placeholder(R.drawable.camerasdk_pic_loading)
            .error(R.drawable.camerasdk_pic_loading);
            Glide.with(context)
            .asBitmap()
            .load(videoUrl)
            .apply(options)
            .into(imageView);

    }

    /**
     * Picks the first attached child, in child order, whose item is type 1 and has an entry in
     * urlCache, and plays it. If none qualifies, firstVisibleItem stays -1 and any current video
     * is stopped.
     */
    public final void playVisibleVideo() {
        // 获取当前屏幕可见的 items
        if (this.recyclerView == null) return;
        int firstVisibleItem = -1;
        for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
            View child = this.recyclerView.getChildAt(i);
            HomeHotAdapter.HomeHotViewHolder itemHolder = (HomeHotAdapter.HomeHotViewHolder) this.recyclerView.getChildViewHolder(child);
            int pos = itemHolder.getAdapterPosition();
            // Skips children without an adapter position, which report -1.
            if(pos >= 0 && pos < this.items.size()) {
                CategoryInfo item = this.items.get(pos);
                if (item.type == 1 && this.urlCache.containsKey(pos)) {
                    firstVisibleItem = pos;
                    break;
                }
            }
        }
        // Keeps the current playback when the chosen row already plays, so repeated calls do not
        // restart it.
        if (firstVisibleItem == this.playingPosition && this.mediaPlayer != null) {
            return;
        }
        // The old video stops first, so its row shows its thumbnail again before another row takes
        // the player.
        this.stopVideo();

        if (firstVisibleItem >= 0 && this.recyclerView != null) {
            // 查找可见的 ViewHolder
            HomeHotViewHolder holder = null;
            // A second scan finds the holder for the chosen position.
            for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
                View child = this.recyclerView.getChildAt(i);
                HomeHotViewHolder itemHolder = (HomeHotViewHolder) this.recyclerView.getChildViewHolder(child);
                if (itemHolder.getAdapterPosition() == firstVisibleItem) {
                    holder = itemHolder;
                    break;
                }
            }
            if (holder == null) return;
            // 获取视频路径并播放
            String videoUrl = (String) this.urlCache.get(firstVisibleItem);
            if (videoUrl == null) return;
            // Once the surface view is visible its surface gets created, and VideoSurfaceCallback
            // starts the player in surfaceCreated.
            holder.image.setVisibility(View.GONE);
            holder.surfaceView.setVisibility(View.VISIBLE);
            // 设置 SurfaceView 的回调，初始化播放器
            holder.surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this, firstVisibleItem, videoUrl));
        }
    }

    /**
     * Releases the shared player, printing rather than throwing any error from a player in a bad
     * state. It then swaps the playing row back to its thumbnail if that row is still attached,
     * and finally clears playingPosition.
     */
    public final void stopVideo() {
        if (this.mediaPlayer != null) {
            try {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }
                this.mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mediaPlayer = null;
        }
        // playingPosition is still read here before the reset below, which is what lets the old
        // row get its image back.
        if (this.playingPosition >= 0 && recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                HomeHotAdapter.HomeHotViewHolder holder = (HomeHotAdapter.HomeHotViewHolder) recyclerView.getChildViewHolder(child);
                if (holder.getAdapterPosition() == this.playingPosition) {
                    holder.surfaceView.setVisibility(View.GONE);
                    holder.image.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        this.playingPosition = -1;
    }


    /**
     * Holds one card's views; the surface view stays hidden except on the row picked for playback.
     */
    public static final class HomeHotViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RadiuImageView image;
        public final SurfaceView surfaceView;
        public final CardView cardView;

        public HomeHotViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = (RadiuImageView) itemView.findViewById(com.mobile.auth.R.id.image);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);
            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.fragment);

            this.surfaceView = (SurfaceView) itemView.findViewById(com.spx.library.R.id.surface_view);
            this.cardView = (CardView) itemView.findViewById(R.id.cardView);
        }
    }

    /**
     * Declares no methods; the click listener casts the adapter's instance to MusicPlayerListener.
     */
    public interface HotAdapterListener {
    }
}

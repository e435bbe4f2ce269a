/*
 * Binds a list of BlessingVideoBean items into rows that show a thumbnail and a usage count, and
 * passes row taps to a VideoSelectCallback. A thumbnail is looked up as a file in the internal
 * "soundDrawing" directory, named after the last path segment of the item's image url. If the file
 * is found, Glide loads it; if not, the row shows the loading drawable and DownloadManager fetches
 * the image into that file through a BlessingImageLoadCallback. Each bound row gets a
 * VideoItemClickListener, which reads this adapter's callback field when the row is tapped.
 */
package com.obvetro.retouch.activity.repair.video;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.blessing.BlessingImageLoadCallback;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;
import com.obvetro.retouch.ui.view.RadiuImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.DownloadManager;
import app.util.FileUtils;

public final class BlessingVideoAdapter extends RecyclerView.Adapter<BlessingVideoAdapter.VideoViewHolder> {

    public interface VideoSelectCallback {
        void onVideoSelected(BlessingVideoBean bean);
    }

    /**
     * Read by VideoItemClickListener at click time, not at bind time.
     */
    public final VideoSelectCallback callback;
    /**
     * Starts empty, so the list shows no rows until this field holds beans; getItemCount reads its
     * size directly.
     */
    public List<BlessingVideoBean> items = new ArrayList<>();
    public final Context context;
    public final Activity activity;

    public BlessingVideoAdapter(Context context, Activity activity, VideoSelectCallback callback) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        final BlessingVideoBean bean = items.get(position);

        final String url = bean.getResult_image_url();
        // The view is tagged with the url it shows, so a download that ends after the row is
        // rebound to another item leaves it alone.
        holder.thumbView.setTag(url);
        // A null or empty url skips the cache and download and shows only the loading drawable.
        if (url != null && !bean.getResult_image_url().isEmpty()) {
            try {
                // The cache name is the url from its last "/" onward, so "a/b.jpg" becomes dir +
                // "/b.jpg". A url with no "/" makes lastIndexOf return -1, and substring(-1)
                // throws, which lands in the catch below.
                String filePath = FileUtils.getInternalDir("soundDrawing").getAbsolutePath() + url.substring(url.lastIndexOf("/"));
                if (new File(filePath).exists()) {
                    Glide.with(context)
                            .load(filePath)
                            .placeholder(R.drawable.camerasdk_pic_loading)
                            .error(R.drawable.camerasdk_pic_loading)
                            .into(holder.thumbView);
                } else {
                    // Cache miss: show the placeholder now and download to filePath; the callback
                    // receives this row's image view and fills it if the row still shows this url.
                    Glide.with(context)
                            .load(R.drawable.camerasdk_pic_loading)
                            .into(holder.thumbView);
                    DownloadManager.getInstance().download(new BlessingImageLoadCallback(this, holder.thumbView), url, filePath);
                }
            } catch (Exception e) {
                // Any failure while resolving the cache path falls back to the loading drawable,
                // so the row never keeps an old thumbnail.
                Glide.with(activity)
                        .load(R.drawable.camerasdk_pic_loading)
                        .into(holder.thumbView);
            }
        } else {
            Glide.with(activity)
                    .load(R.drawable.camerasdk_pic_loading)
                    .into(holder.thumbView);
        }
        // The count is followed by the suffix "次使用" ("uses"), for example 12 gives "12次使用".
        holder.usageCountView.setText(bean.getUsed_count() + "次使用");
        // A new listener is made on every bind and holds the bean at this position, so a recycled
        // row always reports the bean it currently shows.
        holder.itemView.setOnClickListener(new VideoItemClickListener(this, bean));

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public final VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_blessing_video, parent, false);
        return new VideoViewHolder(view);
    }


    public final class VideoViewHolder extends RecyclerView.ViewHolder {

        public final RadiuImageView thumbView;
        public final TextView usageCountView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv);
            usageCountView = itemView.findViewById(R.id.tv);
        }
    }
}

/*
 * RecyclerView adapter that lists RandomBean records, each shown as a title and an image in an
 * item_save row. The items list is public and is filled or replaced from outside. Binding reads it
 * by position, so callers must notify the adapter after changing it. Each image comes from a local
 * cache file when one exists and is non-empty. Otherwise it is loaded from its URL while a
 * download fills that cache file for later binds.
 */
package app.restore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DownloadManager;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RandomBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    public final Activity activity;
    /**
     * Starts empty, so getItemCount returns zero until a caller assigns or fills this list.
     */
    public List<RandomBean> items = new ArrayList<>();

    public HistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    public final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;

        public HistoryViewHolder(@NonNull View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.iv);
            this.title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull HistoryViewHolder historyViewHolder, int position) {
        RandomBean randomBean = this.items.get(position);
        historyViewHolder.title.setText(randomBean.getFunctionName());
        // A new listener is attached on every bind, so a recycled holder always reports the bean
        // at its current position rather than one it showed before.
        historyViewHolder.image.setOnClickListener(new HistoryItemClickListener(this, randomBean));
        String imageUrl = randomBean.getImageUrl();
        // Local cache path of the image
        String path = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("history", new StringBuilder(), imageUrl, "/");
        File file = new File(path);
        // A zero-length file counts as missing. A partial or failed download therefore falls back
        // to the network URL and is started again.
        if (file.exists() && file.length() > 0) {
            Glide.with(this.activity).load(path).into(historyViewHolder.image);
        } else {
            Glide.with(this.activity).load(imageUrl).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).into(historyViewHolder.image);
            DownloadManager.getInstance().download(new SimpleDownloadListener(), imageUrl, path);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    @NonNull
    public final HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_save, viewGroup, false));
    }
}

/*
 * RecyclerView adapter that shows FunctionInfo entries, each as an icon and a title. Each icon has
 * a local cache path derived from its URL. A non-empty file at that path is loaded with Glide at
 * once; otherwise DownloadManager fetches the icon to that path, and ImageLoadCallback puts the
 * result, or a placeholder on failure, into the row's ImageView. A tap on a row goes to a
 * TypeClickListener built with that row's position.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.model.FunctionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.DownloadManager;

public final class FunctionAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final LayoutInflater inflater;

    /**
     * Replaced by the list passed to the constructor; the adapter keeps that list itself rather
     * than a copy, so later edits to it need a notify call before they show.
     */
    public List<FunctionInfo> items = new ArrayList<>();

    public FunctionAdapter(MainActivity activity, ArrayList items) {
        this.items = items;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View item = inflater.inflate(R.layout.item_user_vip_toplist, parent, false);
        FunctionViewHolder holder = new FunctionViewHolder(item);
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolderParam, int pos) {
        FunctionViewHolder holder = (FunctionViewHolder) viewHolderParam;
        FunctionInfo functionInfo = items.get(pos);
        ImageView imageView = holder.iconView;
        String iconUrl = items.get(pos).getFunctionIconUrl();
        String localPath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("function", new StringBuilder(), iconUrl, "/");
        File newFile = new File(localPath);
        // A zero-length file counts as missing, so the icon is downloaded again over it.
        if (newFile.exists() && newFile.length() > 0) {
            Glide.with(activity).load(localPath).into(imageView);
        } else {
            DownloadManager.getInstance().download(new ImageLoadCallback(this, imageView), iconUrl, localPath);
        }

        String title = items.get(pos).getFunctionName();
        holder.titleView.setText(title);
        TypeClickListener listener = new TypeClickListener(this, pos);
        holder.itemView.setOnClickListener(listener);
    }

    public final class FunctionViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView titleView;
        public final ImageView iconView;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tv_text);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}

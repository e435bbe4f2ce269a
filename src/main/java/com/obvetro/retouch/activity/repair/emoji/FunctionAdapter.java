/*
 * Horizontal list of app functions shown on the emoji result screen. Each item shows an icon and a
 * name. Icons come from a local cache file when one exists; otherwise they load from the network
 * while a download fills the cache for later binds. Tapping an item opens that function through
 * FunctionClickListener, which uses the listener passed in here.
 */
package com.obvetro.retouch.activity.repair.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import app.emoji.tasks.EmptyDownloadListener;
import app.util.DownloadManager;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.NewHomeFunction;

import java.io.File;
import java.util.ArrayList;

public final class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {
    public final Context context;
    public final FunctionSelectListener listener;
    /**
     * Owned and filled by the activity, which clears it and calls notifyDataSetChanged itself.
     */
    public final ArrayList<NewHomeFunction.Bean> items = new ArrayList<>();

    public FunctionAdapter(Context context, FunctionSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_emoji_play, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
        NewHomeFunction.Bean data = items.get(position);
        String icon = data.getFunctionIconUrl();
        if (TextUtils.isEmpty(icon)) {
            holder.icon.setImageResource(R.drawable.camerasdk_pic_loading);
        } else {
            // Cache file path is built from the "function" folder name and the icon URL.
            String fileName = CacheAndStringHelpers.cachePathForUrl("function", new StringBuilder(), icon, "/");
            File file = new File(fileName);
            // A missing or zero-length file counts as not cached: the icon loads from the URL now,
            // and the download writes the file so a later bind can read it locally.
            if (!file.exists() || file.length() <= 0) {
                Glide.with(context).load(icon)
                        .placeholder(R.drawable.camerasdk_pic_loading)
                        .error(R.drawable.camerasdk_pic_loading)
                        .into(holder.icon);
                DownloadManager.getInstance().download(new EmptyDownloadListener(), icon, fileName);
            } else {
                Glide.with(context).load(fileName).into(holder.icon);
            }
        }
        holder.name.setText(data.getFunctionName());
        // A new click listener is made on every bind so a recycled holder always opens the bean
        // now at this position.
        holder.itemView.setOnClickListener(new FunctionClickListener(this, data));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class FunctionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_play_icon);
            name = itemView.findViewById(R.id.tv_play_name);
        }
    }

    /**
     * Marker type only; FunctionClickListener casts the listener to EmojiResultActivity, so other
     * implementations would fail on click.
     */
    public interface FunctionSelectListener {
    }
}

/*
 * Lists function entries as an icon and a name. Each icon comes from a local cache file when one
 * exists; otherwise it is loaded from its URL while also being downloaded into that file for later
 * binds. Taps go to a FunctionClickListener built with this adapter and the row's bean.
 */
package com.obvetro.retouch.activity.repair.restore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.NewHomeFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.DownloadManager;

public final class FunctionHistoryAdapter extends RecyclerView.Adapter<FunctionHistoryAdapter.FunctionViewHolder> {
    public final Context context;
    public final FunctionClickCallback callback;
    public List<NewHomeFunction.Bean> functions = new ArrayList();

    public interface FunctionClickCallback {
        void onFunctionClick(int id);
    }

    public final class FunctionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public FunctionViewHolder(@NonNull View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.iv);
            this.title = (TextView) view.findViewById(R.id.tv);
        }
    }

    public FunctionHistoryAdapter(Context context, FunctionClickCallback functionClickCallback) {
        this.context = context;
        this.callback = functionClickCallback;
    }

    @Override
    @NonNull
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new FunctionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_history_function, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder functionViewHolder, int position) {
        NewHomeFunction.Bean bean = this.functions.get(position);
        String functionIconUrl = bean.getFunctionIconUrl();
        // Built by cachePathForUrl from the "function" prefix, the icon URL and "/". The same path
        // serves as both the existence check and the download target.
        String localPath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("function", new StringBuilder(), functionIconUrl, "/");
        boolean needDownload = false;
        // A zero-length file counts as missing, so an empty cache file is downloaded again rather
        // than shown.
        if (!new File(localPath).exists() || new File(localPath).length() <= 0) {
            needDownload = true;
        }
        // Use the cached icon when present, otherwise load it remotely and cache it
        if (!needDownload) {
            Glide.with(this.context).load(localPath).into(functionViewHolder.icon);
        } else {
            // The loading drawable serves as both placeholder and error image, so a failed remote
            // load keeps showing it.
            Glide.with(this.context).load(functionIconUrl).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).into(functionViewHolder.icon);
            // Runs alongside the Glide load, and the empty listener ignores its result. Only a
            // later bind of this row picks up the cached file.
            DownloadManager.getInstance().download(new EmptyDownloadListener(), functionIconUrl, localPath);
        }
        functionViewHolder.itemView.setOnClickListener(new FunctionClickListener(this, bean));
        String functionName = bean.getFunctionName();
        functionViewHolder.title.setText(functionName);
    }

    @Override
    public int getItemCount() {
        return this.functions.size();
    }
}

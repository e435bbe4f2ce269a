/*
 * Shows home function entries as an icon and a name, with icons cached as files on disk. For each
 * bind the icon URL is mapped to a local path; if no non-empty file is there, Glide loads the
 * remote URL with a loading drawable as placeholder and error image while DownloadManager writes a
 * copy to that path, and once the file exists later binds load it from disk instead. A tap passes
 * the bean's typeId to the FunctionClickCallback through NewHomeFunctionClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.NewHomeFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.DownloadManager;

public final class HomeFunctionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final FunctionClickCallback callback;
    public List<NewHomeFunction.Bean> functions = new ArrayList();

    public interface FunctionClickCallback {
        /**
         * Receives the typeId of the tapped entry.
         */
        void onTypeSelected(int typeId);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        HomeFunctionViewHolder holder = (HomeFunctionViewHolder) viewHolder;
        NewHomeFunction.Bean bean = this.functions.get(position);
        String functionIconUrl = bean.getFunctionIconUrl();
        // localPath is both where the icon is looked for and where the download below is told to
        // write it, so the two must stay the same path.
        String localPath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("function", new StringBuilder(), functionIconUrl, "/");
        File file = new File(localPath);
        // Use the cached icon when present, otherwise load it remotely and cache it
        if (!file.exists() || file.length() <= 0) {
            // A zero-length file counts as missing, so an empty file left at the path leads to a
            // remote load and another download rather than a blank icon.
            RequestBuilder error = Glide.with(this.context).load(functionIconUrl).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading);
            ImageView imageView = holder.iconView;
            error.into(imageView);
            // The listener ignores every callback, so this row is not rebound when the download
            // finishes; the cached file is used only when a later bind finds it.
            DownloadManager.getInstance().download(new NoOpDownloadListener(), functionIconUrl, localPath);
        } else {
            RequestManager requestManager = Glide.with(this.context);
            ImageView imageView2 = holder.iconView;
            requestManager.load(localPath).into(imageView2);
        }
        // Attached on every bind so the listener always carries the bean now shown in this holder.
        holder.itemView.setOnClickListener(new NewHomeFunctionClickListener(this, bean));
        String functionName = bean.getFunctionName();
        holder.nameView.setText(functionName);
    }

    public HomeFunctionAdapter(Context context, FunctionClickCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.functions.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new HomeFunctionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_error_function, viewGroup, false));
    }

    public final class HomeFunctionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;

        public HomeFunctionViewHolder(@NonNull View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.iv);
            this.nameView = (TextView) view.findViewById(R.id.tv);
        }
    }
}

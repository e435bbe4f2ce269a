/*
 * Lists function cards in the search results; each row shows a title, subtitle, cover image,
 * optional frame image, a horizontal strip of preview icons and two badges. Images are loaded from
 * a cache file for each url, and a missing file is fetched through DownloadManager;
 * DownloadCallback and its two runnables then draw the result only if the view's tag still names
 * that url. The icon strip is built afterwards by an AdapterBindTask posted to the cover, so it
 * can use the measured width. Clicks go to FunctionClickListener, and callers replace items
 * wholesale before notifying.
 */
package com.obvetro.retouch.activity.repair.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.cartoon.RepairCartoonPreviewActivity;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.ui.view.RadiuImageView;

import app.image.ActivityStateUtil;
import app.util.DeviceUtils;
import app.util.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final Activity activity;
    /**
     * Loaded once in the constructor and reused for every title.
     */
    public final Typeface typeface;
    /**
     * Read by position in onBindViewHolder and getItemCount; SearchActivity assigns a fresh list
     * and then calls notifyDataSetChanged.
     */
    public List<NewHomeFunction.Bean> items = new ArrayList<>();
    public final OnFunctionClickListener clickListener;
    /**
     * Declares no methods; FunctionClickListener casts the stored listener to SearchActivity.
     */
    public interface OnFunctionClickListener {

    }
    public FunctionAdapter(Context context, Activity activity, OnFunctionClickListener onItemClickListener) {
        super();
        // The font comes from the activity's assets; the context argument is used only for
        // inflation and layout managers.
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Kingkong.ttf");
        this.context = context;
        this.activity = activity;
        this.clickListener = onItemClickListener;
    }

    /**
     * 获取指定图片：本地已缓存则直接加载，否则先下载
     */
    public final void loadImage(ImageView imageView, String url, boolean placeholder) {
        // The same path is both the cache location checked here and the target handed to the
        // download below.
        String path =  CacheAndStringHelpers.cachePathForUrl("homePicBack", new StringBuilder(), url, "/");
        File file = new File(path);
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0L) {
            Activity activity = this.activity;
            // Both branches skip the load when the activity is unavailable; they differ only in
            // whether the loading drawable serves as placeholder and error image.
            if (placeholder) {
                if (!ActivityStateUtil.isActivityUnavailable(activity)) {
                    Glide.with(activity).load(path)
                            .placeholder(R.drawable.camerasdk_pic_loading)
                            .error(R.drawable.camerasdk_pic_loading)
                            .into(imageView);
                }
            } else if (!ActivityStateUtil.isActivityUnavailable(activity)) {
                Glide.with(activity).load(path).into(imageView);
            }
        } else {
            // The callback loads the file once the download finishes, or shows the loading image
            // if it fails; either only while the view still shows this url.
            DownloadManager.getInstance().download(new DownloadCallback(this, imageView, placeholder), url, path);
        }
    }


    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycle_home_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only FunctionViewHolder.
        FunctionViewHolder viewHolder = (FunctionViewHolder) holder;
        NewHomeFunction.Bean currentItem = items.get(position);
        Typeface typeface = this.typeface;
        if (typeface != null) {
            viewHolder.titleView.setTypeface(typeface);
        }
        viewHolder.titleView.setText(currentItem.getFunctionName());
        viewHolder.subtitleView.setText(currentItem.getContent());
        List<String> imageUrls = currentItem.getImageUrl();
        List<String> iconUrls = currentItem.getIconUrl();
        String backUrl = currentItem.getBorderImageUrl();
        RadiuImageView cover = viewHolder.cover;
        // Each view is tagged with the url it shows, so a download that ends after the row is
        // rebound to another item leaves it alone.
        cover.setTag(imageUrls == null || imageUrls.isEmpty() ? null : imageUrls.get(0));
        viewHolder.frameView.setTag(backUrl);
        if (imageUrls == null || imageUrls.isEmpty())
            Glide.with(activity).load(R.drawable.camerasdk_pic_loading).into(cover);
        else  loadImage(cover, imageUrls.get(0), true);

        // The frame is loaded only for a non-empty url, and without the placeholder image.
        if (backUrl != null && !backUrl.isEmpty())loadImage(viewHolder.frameView, backUrl, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // A new horizontal layout manager is set on every bind, including for recycled rows.
        viewHolder.tagList.setLayoutManager(layoutManager);
        // Decorations accumulate on a RecyclerView, so a recycled row would gain extra spacing on
        // each rebind without this count check.
        if (viewHolder.tagList.getItemDecorationCount() == 0) {
            viewHolder.tagList.addItemDecoration(new RepairCartoonPreviewActivity.ItemSpacingDecoration(DeviceUtils.dpToPx(10.0F)));
        }
        // imageUrls may be null or empty here; the task passes them to the icon adapter unchanged.
        viewHolder.cover.post(new AdapterBindTask(this, viewHolder, imageUrls,iconUrls));
        // Both badges are set in both branches so a recycled row never keeps the previous item's
        // badge.
        if(currentItem.isLatest()){
            viewHolder.latestBadge.setVisibility(View.VISIBLE);
        }else {
            viewHolder.latestBadge.setVisibility(View.GONE);
        }
        if(currentItem.isHot()){
            viewHolder.hotBadge.setVisibility(View.VISIBLE);
        }else {
            viewHolder.hotBadge.setVisibility(View.GONE);
        }
        // 设置点击事件
        viewHolder.itemView.setOnClickListener(new FunctionClickListener(this, currentItem));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every child view once when a row is inflated.
     */
    public final class FunctionViewHolder extends RecyclerView.ViewHolder {

        public final RadiuImageView  cover;

        public final RecyclerView tagList;

        public final ImageView frameView;


        public final TextView titleView;

        public final TextView subtitleView;
        public final ImageView latestBadge;

        public final ImageView hotBadge;
        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv);
            tagList = itemView.findViewById(R.id.rv);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            latestBadge = itemView.findViewById(R.id.img_subscript);
            hotBadge = itemView.findViewById(R.id.img_hot);
            frameView = itemView.findViewById(R.id.img_frame);
        }
    }
}

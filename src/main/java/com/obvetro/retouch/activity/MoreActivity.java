/*
 * Lists function categories vertically, each with its own list of function items. onCreate fills
 * AppState.homeBanners from HomeDataProvider when it is empty, keeps the categories whose
 * isShowFunction is true, and gives them to CategoryAdapter. Each category row gets a new
 * ItemAdapter for its items. Item icons load from a cached file when one exists; otherwise they
 * load from the URL while a download fills the cache. A video returned under
 * REQUEST_CODE_PICK_VIDEO opens VideoFrameActivity.
 */
package com.obvetro.retouch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.VideoFrameActivity;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.whole.pickvideo.beans.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ai.state.AppState;
import app.util.DownloadManager;
import app.util.HomeDataProvider;
import com.obvetro.retouch.whole.pickvideo.VideoPickActivity;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    public LayoutInflater inflater;
    public RecyclerView functionList;
    /**
     * Holds only the visible categories. onCreate replaces it with the filtered list.
     */
    public ArrayList<NewHomeFunction> functions = new ArrayList<>();
    public static final int ZERO = 0x0000;

    /**
     * Binds one row per category: a gradient label, a title and an inner list of items.
     */
    public final class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        public final List<NewHomeFunction> categories;

        public CategoryAdapter(List<NewHomeFunction> categories) {
            this.categories = categories;
        }

        @NonNull
        @Override
        public final CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryViewHolder(inflater.inflate(R.layout.more_text_layout, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            // Colours are applied only when both start and end strings are non-empty; otherwise
            // the drawable keeps no colours. Color.parseColor throws IllegalArgumentException for
            // a string it cannot parse.
            GradientDrawable gd = new GradientDrawable();
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            NewHomeFunction homeFunction = categories.get(position);
            if (homeFunction.getStartColor() != null && !homeFunction.getStartColor().isEmpty() && homeFunction.getEndColor() != null && !homeFunction.getEndColor().isEmpty()) {
                gd.setColors(new int[]{Color.parseColor(homeFunction.getStartColor()), Color.parseColor(homeFunction.getEndColor())});
            }
            gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // A 120-pixel radius makes the label a pill shape whenever it is at most 240 pixels
            // tall.
            gd.setCornerRadius(120f);
            holder.labelLayout.setBackground(gd);
            holder.title.setText(homeFunction.getTypeName());
            Context context = mContext;
            // A new layout manager and adapter are made on every bind, so a recycled row never
            // keeps the previous category's items.
            GridLayoutManager layoutManager = new SingleSpanGridLayoutManager();
            layoutManager.setSpanSizeLookup(new FullRowSpanSizeLookup());
            holder.itemList.setLayoutManager(layoutManager);
            holder.itemList.setAdapter(new ItemAdapter(homeFunction.getItems()));

        }

        @Override
        public final int getItemCount() {
            return categories.size();
        }
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView title;
        public final ConstraintLayout labelLayout;
        public final RecyclerView itemList;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            title = itemView.findViewById(R.id.tv_titl);
            ImageView arrowImg = itemView.findViewById(R.id.iv);
            labelLayout = itemView.findViewById(R.id.cli_label2);
            itemList = itemView.findViewById(R.id.recycler_function);
        }
    }

    public final class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public final MoreActivity activity = MoreActivity.this;
        public final List<NewHomeFunction.Bean> items;

        public ItemAdapter(List items) {
            this.items = items;
        }

        /**
         * The item's typeId is the view type. onCreateViewHolder ignores it, so every type uses
         * the same layout, but RecyclerView keeps each type in its own recycle pool.
         */
        @Override
        public final int getItemViewType(int position) {
            return items.get(position).getTypeId();
        }

        @NonNull
        @Override
        public final ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(R.layout.more_function_layout, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            NewHomeFunction.Bean bean = items.get(position);
            String iconUrl = bean.getFunctionIconUrl();
            if (iconUrl != null && !iconUrl.isEmpty()) {
                // The cache path is derived from the icon URL. A cached file that exists and is
                // non-empty is loaded directly; a zero-length file counts as missing.
                String cachePath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("function", new StringBuilder(), iconUrl, "/");
                File cacheFile = new File(cachePath);
                if (cacheFile.exists() && cacheFile.length() > 0) {
                    Glide.with(mContext).load(cachePath).into(holder.icon);
                } else {
                    // Until the cache is filled, the icon comes straight from the URL, with the
                    // loading drawable as placeholder and error image.
                    Glide.with(mContext)
                            .load(iconUrl)
                            .placeholder(R.drawable.camerasdk_pic_loading)
                            .error(R.drawable.camerasdk_pic_loading)
                            .into(holder.icon);
                    // The download is started on each bind that finds no usable cache file.
                    // EmptyDownloadListener gets the result, so this bind keeps showing the
                    // network image.
                    DownloadManager.getInstance().download(new EmptyDownloadListener(), iconUrl, cachePath);
                }
            } else {
                // Items with no icon URL show the loading drawable.
                Glide.with(mContext).load(R.drawable.camerasdk_pic_loading).into(holder.icon);
            }
            holder.title.setText(bean.getFunctionName());

            // Free is shown only when the item is neither hot nor latest, because both later
            // checks hide it. For example, free plus hot shows only hot, and hot plus latest shows
            // both of those badges.
            if (bean.isFree()) {
                holder.freeBadge.setVisibility(View.VISIBLE);
            } else {
                holder.freeBadge.setVisibility(View.GONE);
            }

            if (bean.isHot()) {
                holder.hotBadge.setVisibility(View.VISIBLE);
                holder.freeBadge.setVisibility(View.GONE);
            } else {
                holder.hotBadge.setVisibility(View.GONE);
            }

            if (bean.isLatest()) {
                holder.newBadge.setVisibility(View.VISIBLE);
                holder.freeBadge.setVisibility(View.GONE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
            // The listener gets this adapter and the bound bean, so a tap acts on the item bound
            // at that moment.
            holder.root.setOnClickListener(new MoreItemClickListener(this, bean));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView icon;
        public final TextView title;
        public final ImageView freeBadge;
        public final ImageView newBadge;
        public final ImageView hotBadge;

        public ItemViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.tv);
            freeBadge = itemView.findViewById(R.id.iv_forfree);
            newBadge = itemView.findViewById(R.id.iv_new_func);
            hotBadge = itemView.findViewById(R.id.iv_hot);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_more);
        inflater = LayoutInflater.from(this);

        findViewById(R.id.iv_base_close).setOnClickListener(this);

        functionList = findViewById(R.id.recy_move);
        // The shared list is loaded only when null or empty. Later screens reuse what is in
        // AppState.
        if (AppState.homeBanners == null || AppState.homeBanners.isEmpty()) {
            AppState.homeBanners = HomeDataProvider.getHomeFunctions();
        }

        functions = new ArrayList<>();
        // Categories with isShowFunction false are left out, so they get no row here.
        for (int i = 0; i < AppState.homeBanners.size(); i++) {
            if (AppState.homeBanners.get(i).isShowFunction()) {
                functions.add(AppState.homeBanners.get(i));
            }
        }

        functionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        functionList.setAdapter(new CategoryAdapter(functions));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_base_close) {
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a RESULT_OK pick is handled. With several picked videos the last one's path
            // wins, and an empty selection sends an empty path.
            case VideoPickActivity.REQUEST_CODE_PICK_VIDEO:
                if (resultCode == RESULT_OK) {
                    String path = "";
                    final ArrayList<VideoFile> mSelect = data.getParcelableArrayListExtra("ResultPickVideo");
                    for (VideoFile info : mSelect) {
                        path = info.path;
                    }
                    Intent intent = new Intent(MoreActivity.this, VideoFrameActivity.class);
                    intent.putExtra("extra_video_path", path);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}

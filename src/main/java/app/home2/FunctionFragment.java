/*
 * Builds the all functions page as a vertical list of categories, each row holding its own grid of
 * function tiles. Categories come from the shared AppState.homeBanners list, filled from
 * HomeDataProvider when empty and filtered by isShowFunction; each category's items feed a
 * FunctionItemAdapter inside its row. Tile icons are read from a local cache file when one exists,
 * otherwise loaded from their URL while a background download fills that file for later binds.
 * Taps go to FunctionClickListener, and onResume sizes a spacer view to the status bar.
 */
package app.home2;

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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.model.NewHomeFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;
import app.ai.state.AppState;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.HomeDataProvider;

public class FunctionFragment extends Fragment implements ActivityResultHandler {
    /**
     * Set in onAttach only when the host is a MainActivity; icon loading, status bar sizing and
     * every tile click read it, so they need that host.
     */
    public MainActivity mainActivity;

    public int statusBarHeight;
    public View statusBarView;

    /**
     * Category rows shown in the list, rebuilt from scratch in every onCreateView.
     */
    public ArrayList<NewHomeFunction> functions = new ArrayList<>();


    public View rootView;
    public LayoutInflater inflater;
    public RecyclerView recyclerView;


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = ((MainActivity) context);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fr_all_function, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recy_move);


        // homeBanners is shared state: it is loaded only when null or empty, then reused by every
        // later view until something empties or replaces it.
        if (AppState.homeBanners == null || AppState.homeBanners.isEmpty()) {
            AppState.homeBanners = HomeDataProvider.getHomeFunctions();
        }
        // A fresh list, so a re-created view doesn't add the same categories twice to the one kept
        // from before.
        functions = new ArrayList<>();
        for (int i = 0; i < AppState.homeBanners.size(); i++) {
            // Only flagged categories become rows; five banners with two flagged give a list of
            // two rows.
            if (AppState.homeBanners.get(i).isShowFunction()) {
                functions.add(AppState.homeBanners.get(i));
            }
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        FunctionCategoryAdapter adapter = new FunctionCategoryAdapter(functions);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-read on every resume. The spacer gets exactly the status bar's height so content
        // below it starts under the bar; rootView must already exist, and the cast needs
        // view_bar's parent to be a ConstraintLayout.
        statusBarHeight = DeviceUtils.getStatusBarHeight(mainActivity);
        statusBarView = rootView.findViewById(R.id.view_bar);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Binds one category's function beans as tiles in the nested grid; a new instance is made on
     * every category row bind.
     */
    public final class FunctionItemAdapter extends RecyclerView.Adapter<FunctionItemViewHolder> {
        final FunctionFragment functionFragment = FunctionFragment.this;
        public final List<NewHomeFunction.Bean> beans;

        /**
         * Takes a raw List, so its elements must be NewHomeFunction.Bean or the get in
         * onBindViewHolder throws ClassCastException.
         */
        public FunctionItemAdapter(List beans) {
            this.beans = beans;
        }

        @Override
        public final void onBindViewHolder(@NonNull FunctionItemViewHolder holder, int position) {
            final NewHomeFunction.Bean bean = beans.get(position);
            // With an icon URL, the icon is looked for in a cache file whose path is derived from
            // the URL; a null or empty URL shows the loading drawable instead.
            String functionIconUrl = bean.getFunctionIconUrl();
            if (functionIconUrl != null && !functionIconUrl.isEmpty()) {
                String savePath = CacheAndStringHelpers.cachePathForUrl("function", new StringBuilder(), functionIconUrl, "/");
                File sizeFile = new File(savePath);
                // A zero-length file counts as missing, so an empty file is fetched again.
                if (sizeFile.exists() && sizeFile.length() > 0){
                    Glide.with(mainActivity)
                            .load(savePath)
                            .into(holder.iconView);
                } else {
                    // Cache miss: the URL is shown directly with the loading drawable as
                    // placeholder and error image, and the file is downloaded to savePath with all
                    // callbacks ignored, so only a later bind of this tile uses the cached copy.
                    Glide.with(mainActivity)
                            .load(functionIconUrl)
                            .placeholder(R.drawable.camerasdk_pic_loading)
                            .error(R.drawable.camerasdk_pic_loading)
                            .into(holder.iconView);
                    DownloadManager.getInstance().download(new EmptyDownloadListener(), functionIconUrl, savePath);
                }
            } else {
                Glide.with(mainActivity)
                        .load(R.drawable.camerasdk_pic_loading)
                        .into(holder.iconView);
            }
            holder.nameView.setText(bean.getFunctionName());

            // Order matters: free is set first and then hidden by hot or latest. A bean that is
            // free and hot shows only the hot badge, while hot and latest can both show. Each
            // branch also sets the hidden case because holders are reused.
            if (bean.isFree()) {
                holder.freeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.freeIcon.setVisibility(View.GONE);
            }
            if (bean.isHot()) {
                holder.hotIcon.setVisibility(View.VISIBLE);
                holder.freeIcon.setVisibility(View.GONE);
            } else {
                holder.hotIcon.setVisibility(View.GONE);
            }
            if (bean.isLatest()) {
                holder.latestIcon.setVisibility(View.VISIBLE);
                holder.freeIcon.setVisibility(View.GONE);
            } else {
                holder.latestIcon.setVisibility(View.GONE);
            }

            FunctionClickListener l = new FunctionClickListener(this, bean);
            // A new listener each bind, so a reused holder never keeps the previous bean.
            holder.itemView.setOnClickListener(l);
        }

        @NonNull
        @Override
        public final FunctionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FunctionItemViewHolder(inflater.inflate(R.layout.more_function_layout, parent, false));
        }

        @Override
        public final int getItemCount() {
            return beans.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // The type id doubles as view type, so holders are only reused between beans of the
            // same type id, though every type gets one layout.
            return beans.get(position).getTypeId();
        }
    }

    public final class FunctionItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final ImageView freeIcon;
        public final ImageView hotIcon;
        public final ImageView latestIcon;
        public final View itemView;

        public FunctionItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.tv);
            freeIcon = itemView.findViewById(R.id.iv_forfree);
            latestIcon = itemView.findViewById(R.id.iv_new_func);
            hotIcon = itemView.findViewById(R.id.iv_hot);
        }
    }

    public final class FunctionCategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public final ConstraintLayout categoryLayout;

        public final RecyclerView functionRecycler;
        public final View itemView;

        public FunctionCategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tv_titl);
            ImageView iv = itemView.findViewById(R.id.iv);
            categoryLayout = itemView.findViewById(R.id.cli_label2);
            functionRecycler = itemView.findViewById(R.id.recycler_function);
        }
    }


    /**
     * Binds each category row: gradient background, title and a fresh nested tile grid.
     */
    public final class FunctionCategoryAdapter extends RecyclerView.Adapter<FunctionCategoryViewHolder> {
        public final List<NewHomeFunction> categories;

        public FunctionCategoryAdapter(List<NewHomeFunction> categories) {
            this.categories = categories;
        }

        @Override
        public final void onBindViewHolder(@NonNull FunctionCategoryViewHolder holder, int position) {
            NewHomeFunction category = categories.get(position);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            // Both colors must be non-empty; Color.parseColor throws IllegalArgumentException on
            // text it can't read, and either failure falls back to the default pair.
            if (category.getStartColor() != null && !category.getStartColor().isEmpty()
                    && category.getEndColor() != null && !category.getEndColor().isEmpty()) {
                try {
                    gradientDrawable.setColors(new int[]{Color.parseColor(category.getStartColor()), Color.parseColor(category.getEndColor())});
                } catch (Exception e) {
                    gradientDrawable.setColors(new int[]{Color.parseColor("#BED6FF"), Color.parseColor("#FFFEFC")});
                }
            } else {
                gradientDrawable.setColors(new int[]{Color.parseColor("#BED6FF"), Color.parseColor("#FFFEFC")});
            }
            // The gradient runs from the start color on the left to the end color on the right,
            // with a 120 pixel corner radius.
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable.setCornerRadius(60 * 2);
            holder.categoryLayout.setBackground(gradientDrawable);
            holder.titleView.setText(category.getTypeName());
            // Eight spans with every item taking two gives four tiles per row; ten items fill
            // three rows, the last holding two.
            GridLayoutManager gridLayoutManager = new FullWidthGridLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new SingleSpanSizeLookup());
            holder.functionRecycler.setLayoutManager(gridLayoutManager);
            // A new layout manager and adapter on every bind, so a recycled row never shows the
            // previous category's items.
            FunctionItemAdapter functionAdapter = new FunctionItemAdapter(category.getItems());
            holder.functionRecycler.setAdapter(functionAdapter);
        }

        @NonNull
        @Override
        public final FunctionCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FunctionCategoryViewHolder(inflater.inflate(R.layout.more_text_layout, parent, false));
        }

        @Override
        public final int getItemCount() {
            return categories.size();
        }
    }
}

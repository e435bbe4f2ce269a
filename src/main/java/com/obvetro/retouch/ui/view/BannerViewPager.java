/*
 * Shows a horizontally paged banner built on ViewPager2, inflated into this frame with a
 * card-scale page transformer. BannerAdapter binds each BannerItem from items. Type 0 shows an
 * AutoWipePicView animation and, for the page at firstPage, starts the auto-scroll timer; any
 * other type hides that view and plays a GIF from the item's URL with Glide. autoScrollTimer and
 * scrollTask are read at bind time, so they must be set before that page is bound.
 */
package com.obvetro.retouch.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvetro.retouch.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.banner.BannerAutoScrollTask;
import app.banner.CardScaleTransformer;
import app.util.ImageUtils2;

/**
 * 轮播图 自定义
 */
public class BannerViewPager extends FrameLayout {

    public Timer autoScrollTimer;
    public BannerAutoScrollTask scrollTask;
    public Activity activity;
    public final LayoutInflater inflater;
    public final View bannerView;
    public ViewPager2 viewPager;

    public final int firstPage = 1;
    public List<BannerItem> items = new ArrayList<>();

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bannerView = inflater.inflate(R.layout.view_banner, this);
        viewPager = bannerView.findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one created, so neighbours are already laid
        // out when swiped into view.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(new CardScaleTransformer());
    }

    public final class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {
        public final BannerViewPager pager = BannerViewPager.this;

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull BannerViewHolder holder, final int position) {
            if (items.size() != 0) {
                BannerItem bannerItem = items.get(position);
                if (bannerItem.type == 0) {

                    holder.imageView.setVisibility(GONE);
                    holder.wipeView.setVisibility(VISIBLE);
                    Bitmap front = ImageUtils2.loadResourceBitmapFit( 0, 600f, 600f, false);
                    Bitmap back = ImageUtils2.loadResourceBitmapFit( 0, 600f, 600f,false);

                    holder.wipeView.frontBitmap = front;
                    holder.wipeView.backBitmap = back;
                    holder.wipeView.running = true;
                    holder.wipeView.invalidate();
                    // The timer runs scrollTask after 5 s and then every 5 s. A
                    // java.util.TimerTask can be scheduled only once, so this expects the
                    // firstPage item to be bound once per task.
                    if (position == firstPage) {
                        autoScrollTimer.scheduleAtFixedRate(scrollTask, 5000L, 5000L);
                    }
                } else {

                    holder.imageView.setVisibility(VISIBLE);
                    holder.wipeView.setVisibility(GONE);
                    // DiskCacheStrategy.NONE keeps the GIF out of Glide's disk cache.
                    // GifReadyListener receives this adapter and the page position.
                    Glide.with(getContext()).asGif()
                            .load(bannerItem.url)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).listener(new GifReadyListener(this, position)).into(holder.imageView);
                }
            }
        }

        @NonNull
        @Override
        public final BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BannerViewHolder(inflater.inflate(R.layout.item_home_banner, parent, false));
        }
    }

    public final class BannerViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final AutoWipePicView wipeView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
            wipeView = itemView.findViewById(R.id.autoWipePicView);
        }
    }

    public static final class BannerItem {
        public final int type; // 0.动图资源，1.动图连接
        public final String url;

        public BannerItem(String url) {
            // The only constructor sets type 1, so items made with it always take the GIF branch.
            this.type = 1;
            this.url = url;
        }
    }
}

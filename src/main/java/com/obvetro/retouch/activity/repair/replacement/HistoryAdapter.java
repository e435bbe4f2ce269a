/*
 * Shows a horizontal strip of result images, one per file path, decoding each bitmap on bind with
 * ImageUtils2.loadScaledBitmap given the screen size. Selection lives in selectedIndex and shows
 * as the row highlight and label color. HistoryItemClickListener moves it, and
 * ReplacementHistoryActivity sets it to -1 when the original image is chosen instead. The first
 * bind of the pending position also pushes that row's bitmap and path into the activity's preview,
 * which is how the first result appears. The listener passed in must be a
 * ReplacementHistoryActivity because binding casts it.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

/** Bottom strip of selectable history / reference results. */
public final class HistoryAdapter extends RecyclerView.Adapter {

    /** Implemented by the hosting activity. */
    public interface HistoryAdapterListener {
    }

    /**
     * Position whose first bind copies its image into the activity's preview; it is cleared to -1
     * once used. The activity sets it to 0 when it loads the paths.
     */
    public int pendingScrollPosition = 0;
    /**
     * -1 means no result row is highlighted, which the activity uses when the original image is
     * selected.
     */
    public int selectedIndex = 0;
    public final Context context;
    public List<String> paths = new ArrayList<>();
    public final HistoryAdapterListener listener;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    /**
     * Screen size is captured once at construction and passed to every bitmap decode.
     */
    public final int screenHeight;
    public final int screenWidth;

    public HistoryAdapter(Context context, HistoryAdapterListener listener, CenterLayoutManager layoutManager, RecyclerView recyclerView) {
        this.screenWidth = DeviceUtils.getDisplayWidth();
        this.screenHeight = DeviceUtils.getDisplayHeight();
        this.context = context;
        this.listener = listener;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout frameLayout;
        public final RoundedImageView image;
        public final TextView hintText;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.frameLayout = itemView.findViewById(R.id.fl_iv);
            this.image = itemView.findViewById(R.id.iv);
            this.hintText = itemView.findViewById(R.id.tv_hint);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_replacement_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder itemHolder = (HistoryViewHolder) holder;
        itemHolder.hintText.setText("效果图");
        String imagePath = paths.get(position);
        // Decoded again on every bind on the main thread. A null result leaves the holder's
        // previous image in place.
        Bitmap bitmap = ImageUtils2.loadScaledBitmap(screenWidth, screenHeight, imagePath);
        if (bitmap != null) {
            itemHolder.image.setImageBitmap(bitmap);
        }

        if (selectedIndex == position) {
            itemHolder.frameLayout.setSelected(true);
            // The selected label uses the same ARGB literal as
            // ReplacementHistoryActivity.setHintColor(true); other labels revert to the black
            // color resource.
            itemHolder.hintText.setTextColor(0xFFEFD252);
        } else {
            itemHolder.frameLayout.setSelected(false);
            itemHolder.hintText.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Show the initially selected result in the preview once
        if (pendingScrollPosition == position) {
            // Mirrors the preview update in HistoryItemClickListener but neither scrolls nor
            // changes selectedIndex. If the bitmap failed to decode, the path still becomes
            // nextPath while the preview keeps its old image.
            String next = paths.get(position);
            HistoryAdapterListener listener = this.listener;
            Bitmap bmp = bitmap;
            ReplacementHistoryActivity act = (ReplacementHistoryActivity) listener;
            act.nextPath = next;
            act.setHintColor(false);
            act.originalLayout.setSelected(false);
            if (bmp != null) {
                BitmapDrawable drawable = new BitmapDrawable(act.getResources(), bmp);
                act.previewImage.setImageDrawable(drawable);
            }
            pendingScrollPosition = -1;
        }
        // The click listener captures the bitmap decoded here, so a tap reuses it instead of
        // decoding again.
        holder.itemView.setOnClickListener(new HistoryItemClickListener(this, position, bitmap));
    }
}

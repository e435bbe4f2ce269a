/*
 * Binds video inspiration items into cells that show a Glide-loaded first-frame cover, a title and
 * a TextureView, each sized by the item's ratio. Only the cell at selectedPosition plays. Binding
 * that cell stores the item's result_gif URL in playUrl and installs a VideoSurfaceListener. Once
 * the surface is ready, that listener plays the URL through the single MediaPlayer kept in
 * mediaPlayer. Taps go to a TorvaRaClickListener holding the bound item.
 */
package com.obvetro.retouch.activity.repair.inspiration;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.InspirationBean;

import java.util.ArrayList;
import java.util.List;

public final class TorvaRaAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * TorvaRaClickListener casts this to TorvaRaInspirationActivity, so it must be that
     * activity.
     */
    public final TorvaRaAdapter.TorvaRaCallback listener;
    public List<InspirationBean> items = new ArrayList<>();
    /**
     * Index of the one cell allowed to play. It starts at 0, so the first item plays unless the
     * host changes this value and rebinds.
     */
    public int selectedPosition = 0;
    /**
     * Written while the selected cell is bound and read later by VideoSurfaceListener when the
     * surface becomes available, so it holds the URL from the last selected bind.
     */
    public String playUrl;
    /**
     * VideoSurfaceListener creates this player lazily, and every playback reuses it instead of
     * each cell having its own.
     */
    public MediaPlayer mediaPlayer;

    public TorvaRaAdapter(Context context, TorvaRaAdapter.TorvaRaCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InspirationVideoHolder videoHolder = (InspirationVideoHolder) holder;
        InspirationBean bean = items.get(position);

        String heightRatio = bean.getRatio();
        if (heightRatio == null || heightRatio.isEmpty() || "null".equals(heightRatio)) {
            heightRatio = "2:3"; // 默认高度比例
        }

        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) videoHolder.container.getLayoutParams();
        params.dimensionRatio = heightRatio; // 应用新的高度比例

        // 使用视频第一帧作为封面
        Glide.with(context)
                .load(bean.getVideo_first_image())
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(videoHolder.coverImage);

        // 标题处理
        String title = bean.getTitle();
        videoHolder.titleView.setText(title);

        // 点击事件处理
        videoHolder.itemView.setOnClickListener(new TorvaRaClickListener(this, bean));

        // Raises the cover above the other children of the container on every bind, so a recycled
        // cell shows the new cover on top of the TextureView.
        videoHolder.container.bringChildToFront(videoHolder.coverImage);

        // The else branch clears the listener, so a recycled holder that once held the selected
        // item does not start playback when its surface appears.
        if (selectedPosition == position) {
            // 处理当前选中的项
            playUrl = bean.getResult_gif();

            // 设置监听器，Surface 可用时开始播放
            videoHolder.surfaceView.setSurfaceTextureListener(new VideoSurfaceListener(this, videoHolder));
        } else {
            // 未选中的项，移除之前可能存在的 SurfaceListener
            videoHolder.surfaceView.setSurfaceTextureListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_ai_motion_inspiration, parent, false);
        return new InspirationVideoHolder(layout);
    }

    public interface TorvaRaCallback {
    }

    // ViewHolder 类
    public final class InspirationVideoHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final FrameLayout container;
        public final TextView titleView;
        public final TextureView surfaceView;

        public InspirationVideoHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image);
            CardView cardView = itemView.findViewById(R.id.cardView);
            container = itemView.findViewById(R.id.fragment);
            surfaceView = itemView.findViewById(R.id.surface_view);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }


}

/*
 * Lists MotionPicBean templates in item_all_motion rows, each with a cropped cover image and a
 * selected state. Besides binding rows, it starts playback of one template. The first time row
 * playingIndex is bound, it sets the activity's current type to 5, records the position and asks
 * the VideoTemplatePage presenter to download that template's video, then clears playingIndex.
 * MotionItemClickListener repeats these steps for later taps and owns changes to selectedIndex.
 */
package app.editor.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.task.HairCallbackC;
import app.task.VideoTemplatePage;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.MotionPicBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动捕模板列表适配器
 */
public final class MotionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final MotionAdapterHost host;
    /**
     * Starts at 0, so the first template's video is fetched as soon as row 0 is first bound, with
     * no tap needed.
     */
    public int playingIndex = 0;
    /**
     * Starts at 0, matching playingIndex, so the auto-played row is also the highlighted one.
     */
    public int selectedIndex = 0;
    public List<MotionPicBean> items = new ArrayList();
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * Taking a HairCallbackC ensures that the casts of host to HairCallbackC, here and in the
     * click listener, succeed.
     */
    public MotionAdapter(Context context, HairCallbackC listener, CenterLayoutManager centerLayoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.host = listener;
        this.layoutManager = centerLayoutManager;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MotionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_all_motion, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MotionViewHolder viewHolder = (MotionViewHolder) holder;
        MotionPicBean motionPicBean = this.items.get(position);
        if (this.playingIndex == position) {
            VideoTemplatePage videoTemplatePresenter = ((HairCallbackC) host).presenter;
            videoTemplatePresenter.activity.currentType = 5;
            videoTemplatePresenter.activity.selectedPosition = position;
            videoTemplatePresenter.downloadVideo(motionPicBean.getVideoUrl(), "motion_video");
            // Reset to -1 so that rebinding row 0 after scrolling or notifyDataSetChanged does not
            // start the download again.
            this.playingIndex = -1;
        }
        // Covers are decoded at 200 by 200 pixels and center-cropped; the loading drawable is
        // shown both while loading and on error.
        Glide.with(this.context).load(motionPicBean.getCoverImageUrl())
                .placeholder(R.drawable.camerasdk_pic_loading)
                .error(R.drawable.camerasdk_pic_loading)
                .override(200, 200).centerCrop()
                .into(viewHolder.coverImage);
        // Both branches are needed because holders are recycled.
        if (this.selectedIndex == position) {
            viewHolder.container.setSelected(true);
        } else {
            viewHolder.container.setSelected(false);
        }
        viewHolder.itemView.setOnClickListener(new MotionItemClickListener(this, position, motionPicBean));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface MotionAdapterHost {
    }

    public final class MotionViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final RoundedImageView coverImage;

        public MotionViewHolder(@NonNull View view) {
            super(view);
            this.container = view.findViewById(R.id.cl_content);
            this.coverImage = view.findViewById(com.mobile.auth.R.id.image);
        }
    }
}

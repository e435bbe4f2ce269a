/*
 * Binds hair comparison pictures from beans into uniformly sized cells and, in manage mode, shows
 * a close button on each cell. The activity sets beans, aspectRatio and itemHeight after
 * construction and then calls notifyDataSetChanged, while itemWidth is fixed by the constructor.
 * Each close button gets a RemoveClickListener holding its bean, which removes that bean from
 * beans and reports it to the activity.
 */
package com.obvetro.retouch.activity.repair.hair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.HairContrastBean;

import java.util.ArrayList;
import java.util.List;

public final class HairContrastAdapter extends RecyclerView.Adapter {
    public final OnContrastActionListener actionListener;
    public final Context context;
    /**
     * Replaced by the activity with its own list, so removals made through this field are seen in
     * the activity's mPicSet.
     */
    public List<HairContrastBean> beans;
    public final float itemWidth;
    /**
     * When true, every cell shows its close button; the activity flips this flag and rebinds all
     * items.
     */
    public boolean manageMode;
    public float aspectRatio;
    /**
     * Derived as itemWidth / aspectRatio by the activity; stays 0 until that calculation runs.
     */
    public float itemHeight;

    public interface OnContrastActionListener {

    }

    public final class ContrastViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public final ImageView closeButton;

        public ContrastViewHolder(@NonNull View view) {
            super(view);
            ConstraintLayout content = view.findViewById(R.id.cl_content);
            image = view.findViewById(R.id.image);

            closeButton = view.findViewById(R.id.image_close);
        }
    }



    public HairContrastAdapter(Context context, OnContrastActionListener action,int itemWidth) {

        this.beans = new ArrayList<>();
        this.manageMode = false;
        this.context = context;
        this.actionListener = action;
        this.itemWidth = itemWidth;
    }


    @Override
    public int getItemCount() {
        return beans.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContrastViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hair_contrast, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ContrastViewHolder contrastHolder = (ContrastViewHolder) holder;
        HairContrastBean hairContrastBean = beans.get(position);

        String image_path = hairContrastBean.getImage_path();
        // Every cell is loaded at itemWidth × itemHeight so all thumbnails share one size, with
        // the loading drawable shown both while loading and on error.
        Glide.with(context)
                .load(image_path)
                .placeholder(R.drawable.camerasdk_pic_loading)
                .error(R.drawable.camerasdk_pic_loading)
                .override((int) itemWidth, (int) itemHeight)  // 统一尺寸
                .into(contrastHolder.image);

        int visibility = manageMode ? View.VISIBLE : View.GONE;
        contrastHolder.closeButton.setVisibility(visibility);//图片上是否显示x
        // The listener holds the bean rather than the position, so it still finds the right item
        // after earlier removals shift positions; it is attached even while the button is hidden.
        contrastHolder.closeButton.setOnClickListener(new RemoveClickListener(this, hairContrastBean));


    }


}

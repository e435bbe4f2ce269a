/*
 * Shows up to five recommended pictures in a three-column grid, one ImageView per cell, loaded
 * from picUrls with Glide as a fixed square. The list builds and attaches its own adapter in the
 * constructor. Each bound cell with a URL gets a click listener that carries the adapter and the
 * cell position.
 */
package com.obvetro.retouch.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import app.util.DeviceUtils;

public class CommendPicsListView extends RecyclerView {

    public final LayoutInflater inflater;
    public String[] picUrls = new String[0];

    public final PicsAdapter adapter;
    public final Context context;
    public OnPicClickListener listener;

    public CommendPicsListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new PicsAdapter();
        setAdapter(adapter);
    }

    public final class PicsAdapter extends RecyclerView.Adapter<PicViewHolder> {
        public final CommendPicsListView listView = CommendPicsListView.this;
        public final int imageSize = DeviceUtils.dpToPx(100.0f);

        @Override
        public final int getItemCount() {
            // Null or empty arrays give no cells and longer arrays are cut to five, so 8 URLs show
            // 5 cells in rows of 3 and 2.
            return picUrls==null||picUrls.length==0?0:picUrls.length> 5 ? 5 : picUrls.length;
        }

        @Override
        public final void onBindViewHolder(@NonNull PicViewHolder holder, final int position) {
            final String url = picUrls[position];
            // An empty URL clears the image and the click listener for that cell.
            if (!TextUtils.isEmpty(url)) {
                // override fixes the loaded size at imageSize pixels on both sides, computed once
                // per adapter from 100 dp.
                Glide.with(context).load(url).override(imageSize, imageSize).into(holder.imageView);
                holder.imageView.setOnClickListener(new PicViewClickListener(this, position));
            } else {
                // Clearing matters because holders are reused: otherwise a recycled cell could
                // keep the previous picture and click target.
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setOnClickListener(null);
            }
        }

        @NonNull
        @Override
        public final PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PicViewHolder(inflater.inflate(R.layout.item_commend_pic, parent, false));
        }


    }

    public final class PicViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }
    }

    public interface OnPicClickListener {
    }
}

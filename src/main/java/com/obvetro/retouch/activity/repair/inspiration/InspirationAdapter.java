/*
 * Binds a list of InspirationBean items into cells that show a Glide-loaded image and a title,
 * with each image sized by the item's ratio string. The host fills the public items list and
 * supplies a listener. onCreateViewHolder inflates a cell, and onBindViewHolder fills it and
 * attaches an InspirationItemClickListener carrying the bound position. That listener reads items
 * and listener back from this adapter to open the detail pager.
 */
package com.obvetro.retouch.activity.repair.inspiration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.InspirationBean;
import com.obvetro.retouch.ui.view.RadiuImageView;

import java.util.ArrayList;
import java.util.List;

public final class InspirationAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final InspirationAdapter.InspirationAdapterListener listener;
    /**
     * The host fills or replaces this list, and getItemCount and binding read it directly, so the
     * adapter must be notified after a change. On a click the whole list is also sent as a
     * Serializable extra, which holds for the default ArrayList.
     */
    public List<InspirationBean> items = new ArrayList<>();

    public InspirationAdapter(Context context, InspirationAdapter.InspirationAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InspirationViewHolder inspirationViewHolder = (InspirationViewHolder) holder;
        // The position is captured into the click listener at bind time, so it stays right only
        // while the list order is unchanged between binds.
        InspirationBean bean = items.get(position);

        String heightRatio = bean.getRatio();
        // Falls back to 2:3 when the ratio is missing, empty or the literal text "null". As a
        // ConstraintLayout dimensionRatio this is width:height, so a 300px-wide image is laid out
        // 450px tall.
        if (heightRatio == null || heightRatio.isEmpty() || "null".equals(heightRatio)) {
            heightRatio = "2:3"; // 默认高度比例
        }
        // 设置图片的高度比例
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) inspirationViewHolder.image.getLayoutParams();
        params.dimensionRatio = heightRatio; // 应用新的高度比例

        Glide.with(context)
                .load(bean.getUrl())
                .fitCenter()
                .into(inspirationViewHolder.image);

        // 标题处理

        String title = bean.getTitle();
        inspirationViewHolder.titleView.setText(title);

        // 点击事件处理

        inspirationViewHolder.itemView.setOnClickListener(new InspirationItemClickListener(this, position));

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_inspiration, parent, false);
        return new InspirationViewHolder(layout);
    }


    public interface InspirationAdapterListener {
    }

    // ViewHolder 类
    public final class InspirationViewHolder extends RecyclerView.ViewHolder {
        public final RadiuImageView image;
        public final TextView titleView;
        public InspirationViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}

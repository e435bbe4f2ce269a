/*
 * Shows style items as tiles, each with a cover image, tag text, a hot or new badge, a collect
 * button and a highlight border, and passes taps back to the host through ModeCallback. Binding
 * reads the public fields items, selectedPosition and highlightEnabled, so the host changes them
 * and must then notify the adapter before tiles redraw. Each bind attaches new listeners that hold
 * the item and its position as they were at that bind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.StyleInfo;
import com.obvetro.retouch.ui.RLRoundCorner;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceUtils;

public final class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> {
    public final Context context;
    /**
     * Public and replaceable by the host; getItemCount reads its size directly, so it must not be
     * null.
     */
    public List<StyleInfo.Item> items = new ArrayList<>();
    public final ModeCallback callback;
    /**
     * ModeItemClickListener2 writes this on tap but nothing here redraws, so the border moves only
     * after the host notifies a change.
     */
    public int selectedPosition = 0;
    /**
     * Sent back unchanged with every selection, so the host can tell which list fired.
     */
    public int modeType = 0;
    /**
     * Off by default, so no tile gets a border until the host enables it, even though
     * selectedPosition starts at 0.
     */
    public boolean highlightEnabled = false;

    public ModeAdapter(Context context, ModeCallback modeCallback, int requestBody) {
        this.context = context;  // 设置Context
        this.modeType = requestBody;
        this.callback = modeCallback;
    }

    @NonNull
    @Override
    public final ModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mode_item, parent, false);
        return new ModeViewHolder(view);  // 返回自定义的ViewHolder
    }

    @Override
    public final void onBindViewHolder(@NonNull ModeViewHolder holder, int position) {
        StyleInfo.Item item = items.get(position);  // 获取当前位置的数据项

        // The hot badge takes priority: an item with both flags set to "1" shows the hot icon.
        // Holders are reused, so the GONE branch is needed to hide a badge left over from an
        // earlier item.
        if ("1".equals(item.getHot())) {
            holder.hotIcon.setImageResource(R.mipmap.iv_hot);
            holder.hotIcon.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getLatest())) {
            holder.hotIcon.setImageResource(R.mipmap.ic_temlate_new);
            holder.hotIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hotIcon.setVisibility(View.GONE);
        }
        if (item.isCollect()) {
            holder.collectButton.setSelected(true);  // 如果已收藏，设置收藏按钮为选中状态
        } else {
            holder.collectButton.setSelected(false);  // 否则，设置收藏按钮为未选中状态
        }
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            // Asks the server for a resized image by appending a resize query whose width is a
            // thirteenth of getDisplayWidth, passed through dpToPx. The suffix begins with "?", so
            // it starts the URL's query string.
            String oss = String.format("?x-oss-process=image/resize,w_%s", String.valueOf(DeviceUtils.dpToPx(DeviceUtils.getDisplayWidth() / 13)));
            GuideLog.log("需要截取的宽高" + oss + "----" + item.getImageUrl());
            Glide.with(RetouchApp.instance).load(item.getImageUrl() + oss).into(holder.cover);  // 使用Glide加载图片
            holder.tagText.setText(item.getTagName());  // 设置标签文本
        } else {
            // Clearing stops a pending load for a reused holder, so an earlier item's cover cannot
            // land on this tile.
            Glide.with(RetouchApp.instance).clear(holder.cover);
            holder.tagText.setText("");
        }
        // The border appears only on the selected tile and only while highlighting is on. Every
        // other tile has its stroke reset to white and 0 because holders are reused.
        if (selectedPosition == position && highlightEnabled) {
            holder.roundCorner.strokeColor = context.getResources().getColor(R.color.select_board);
            holder.roundCorner.strokeWidth = DeviceUtils.dpToPx(3.0F);
        } else {
            holder.roundCorner.strokeColor = Color.WHITE;
            holder.roundCorner.strokeWidth = 0;  // 设置白色边框，宽度为0
        }
        // The position is fixed at bind time, so if rows move without a rebind the listener
        // reports the old index.
        holder.itemView.setOnClickListener(new ModeItemClickListener2(this, position, item));
        holder.collectButton.setOnClickListener(new CollectClickListener(this, holder, item));
    }

    @Override
    public int getItemCount() {
        return items.size();  // 返回数据总数
    }

    public final class ModeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView collectButton;  // 收藏按钮
        public final ImageView hotIcon;
        public final ImageView cover;  // 封面图片
        public final TextView tagText;  // 标签文本
        public final RLRoundCorner roundCorner;  // 自定义圆角视图

        public ModeViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_paintings);  // 初始化封面图片
            collectButton = view.findViewById(R.id.iv_collect);  // 初始化收藏按钮
            tagText = view.findViewById(R.id.tv_msg);  // 初始化标签文本
            ConstraintLayout paintingRoot = view.findViewById(R.id.cli_pain);
            hotIcon = view.findViewById(R.id.iv_hot);  // 初始化标签图标
            roundCorner = view.findViewById(R.id.iv_rlrcorner);  // 初始化自定义圆角视图
        }
    }

    // 模型选择与收藏回调
    public interface ModeCallback {
        void onModeSelected(int position, int modeType);

        /**
         * CollectClickListener passes the item's model version as pageType.
         */
        void onCollectChanged(boolean isCollected, StyleInfo.Item item, String pageType);
    }
}

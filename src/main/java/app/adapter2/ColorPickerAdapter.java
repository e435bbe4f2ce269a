/*
 * Offers a fixed palette of nine background colors; each row shows a name, a tinted swatch and a
 * check mark on the selected one. The constructor builds the palette in display order.
 * onBindViewHolder compares each item's key with selectedColorKey, and taps go to
 * ActionClickListener3 with the tapped ColorItem. Assigning selectedColorKey does not redraw
 * anything by itself, so rows show the new check only after they are rebound.
 */
package app.adapter2;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brain.callbacks.ActionClickListener3;
import app.memory.TimeMemoryCallback;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;

import java.util.ArrayList;

public final class ColorPickerAdapter extends RecyclerView.Adapter {
    public final ArrayList colors;
    /**
     * Key of the selected color. It starts as "default", which matches the first palette item, so
     * that row is checked on first display.
     */
    public String selectedColorKey;

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewHelpers.inflate(parent, R.layout.item_color_picker, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorHolder = (ColorViewHolder) holder;
        ColorItem colorItem = (ColorItem) this.colors.get(position);

        // 设置名称
        colorHolder.nameView.setText(colorItem.nameResId);

        // 设置背景颜色
        int color = colorHolder.itemView.getContext().getColor(colorItem.colorResId);
        // Resolves the color resource through the item's context, so theme-dependent values apply.
        // It is wrapped as a single-color tint list used for every view state.
        ColorStateList tint = ColorStateList.valueOf(color);
        colorHolder.colorBackground.setBackgroundTintList(tint);

        // 设置选中状态
        boolean isSelected = colorItem.key.equals(this.selectedColorKey);
        // Keys are unique in the palette, so at most one row shows the check. A null
        // selectedColorKey checks none, because equals(null) is false.
        colorHolder.checkIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // 设置点击事件
        holder.itemView.setOnClickListener(new ActionClickListener3(5, this, colorItem));
    }

    @Override
    public final int getItemCount() {
        return this.colors.size();
    }

    public static final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout colorBackground;
        public final TextView nameView;
        public final ImageView checkIcon;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            this.colorBackground = itemView.findViewById(R.id.color_bg);
            this.nameView = itemView.findViewById(R.id.tv_color_name);
            this.checkIcon = itemView.findViewById(R.id.iv_check);
        }
    }

    /**
     * The callback becomes the ColorListener, so TimeMemoryCallback must implement that interface.
     * The order of the adds below is the order on screen.
     */
    public ColorPickerAdapter(TimeMemoryCallback callback) {
        this.colors = new ArrayList<>();
        this.selectedColorKey = "default";
        this.listener = callback;

        // 构建颜色列表
        this.colors.add(new ColorItem("default", R.string.color_default, R.color.time_memory_bg_default));
        this.colors.add(new ColorItem("pink", R.string.color_pink, R.color.time_memory_bg_pink));
        this.colors.add(new ColorItem("blue", R.string.color_blue, R.color.time_memory_bg_blue));
        this.colors.add(new ColorItem("green", R.string.color_green, R.color.time_memory_bg_green));
        this.colors.add(new ColorItem("yellow", R.string.color_yellow, R.color.time_memory_bg_yellow));
        this.colors.add(new ColorItem("purple", R.string.color_purple, R.color.time_memory_bg_purple));
        this.colors.add(new ColorItem("orange", R.string.color_orange, R.color.time_memory_bg_orange));
        this.colors.add(new ColorItem("cyan", R.string.color_cyan, R.color.time_memory_bg_cyan));
        this.colors.add(new ColorItem("brown", R.string.color_brown, R.color.time_memory_bg_brown));
    }

    /**
     * One palette entry: key is matched against selectedColorKey, and the two ints are string and
     * color resource IDs resolved at bind time.
     */
    public static final class ColorItem {
        public final String key;
        public final int nameResId;
        public final int colorResId;

        public ColorItem(String key, int nameResId, int colorResId) {
            this.key = key;
            this.nameResId = nameResId;
            this.colorResId = colorResId;
        }
    }

    public interface ColorListener {}

    public final ColorListener listener;
}

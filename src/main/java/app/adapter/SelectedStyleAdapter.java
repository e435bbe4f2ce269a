/*
 * Lists the styles the user has picked, each with a cover, tag text, a delete button, and plus and
 * minus buttons that step its rate by 0.1 between -2.0 and 2.0. Items enter only through addItem
 * and leave only through the delete button. Rate changes are stored in the item as text and
 * redrawn by a partial bind that refreshes just the rate label. The delete handler casts the host
 * to Txt2picActivity, so the host must be that activity.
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
import com.obvetro.retouch.activity.repair.Txt2picActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.StyleInfo;
import com.obvetro.retouch.ui.RLRoundCorner;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.DeviceUtils;

public final class SelectedStyleAdapter extends RecyclerView.Adapter<SelectedStyleAdapter.SelectedStyleViewHolder> {
    public final Context context;
    public final SelectedStyleHost host;
    // 已选风格数据集合
    public final ArrayList<StyleInfo.Item> selectedItems = new ArrayList<>();

    public SelectedStyleAdapter(Context context, SelectedStyleHost adapter) {
        this.context = context;  // 设置Context
        this.host = adapter;  // 设置宿主
    }

    // 添加已选风格
    public void addItem(StyleInfo.Item item) {
        // contains relies on equals, so adding an equal item again does nothing. A new item always
        // goes at the end, which is why the insert is notified at size - 1.
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);  // 添加到数据集合
            notifyItemInserted(selectedItems.size() - 1);  // 通知数据插入
        }
    }

    @NonNull
    @Override
    public SelectedStyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_style, parent, false);
        return new SelectedStyleViewHolder(view);  // 返回ViewHolder
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedStyleViewHolder holder, int position) {
        StyleInfo.Item item = selectedItems.get(position);  // 获取对应位置的Item
        // Uses the same resize query as ModeAdapter. Clearing the cover when there is no URL keeps
        // a reused row from showing an earlier image.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            String oss = String.format("?x-oss-process=image/resize,w_%s", String.valueOf(DeviceUtils.dpToPx(DeviceUtils.getDisplayWidth() / 13)));
            GuideLog.log("需要截取的宽高" + oss + "----" + item.getImageUrl());
            Glide.with(RetouchApp.instance).load(item.getImageUrl() + oss).into(holder.cover);  // 使用Glide加载图片
            holder.tagText.setText(item.getTagName());  // 设置标签文本
        } else {
            Glide.with(RetouchApp.instance).clear(holder.cover);
            holder.tagText.setText("");
        }
        // Selection styling is always reset, so rows in this list never show a border.
        holder.roundCorner.setSelected(false);  // 设置是否选中
        holder.roundCorner.strokeColor = Color.WHITE;  // 设置边框颜色
        holder.roundCorner.strokeWidth = 0;  // 设置边框宽度
        holder.rateText.setText(item.getLoraRate());
        // With the root locale the decimal separator is a dot, so the formatted rate, such as
        // "1.3", can be read back by Double.parseDouble. A comma separator would give text that
        // parseDouble rejects.
        DecimalFormat dfDown = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up when the tap happens, not taken from position, because
                // earlier deletions shift rows. For example, with [A, B, C], deleting A and then
                // tapping C's delete finds index 1.
                int index = selectedItems.indexOf(item);
                selectedItems.remove(item);  // 从数据集合中移除
                notifyItemRemoved(index);  // 通知数据移除
                int itemCount = getItemCount();
                SelectedStyleHost adapter = host;
                // The host is cast at this point, so a SelectedStyleHost that is not a
                // Txt2picActivity throws ClassCastException when a row is deleted.
                Txt2picActivity adapter1 = (Txt2picActivity) adapter;
                adapter1.styleHint.setText("已选风格");
                // The label is reset on every delete, and the hint is hidden only once no rows are
                // left.
                if (itemCount == 0) {
                    adapter1.styleHint.setVisibility(View.GONE);
                }
            }
        });
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate is kept as text and parsed on each tap, so a rate that is not a number
                // throws NumberFormatException here.
                double v1 = Double.parseDouble(item.getLoraRate());
                // The limit is checked on the old value, so the rate can reach exactly 2.0: 1.9
                // passes and becomes "2.0", and 2.0 then blocks further increases.
                if (v1 < 2.0) {
                    item.setLoraRate(dfDown.format(v1 + 0.1));
                    // The position is read at tap time because the bound position may be out of
                    // date after deletions. NO_POSITION means the row is leaving, so nothing is
                    // refreshed. The "notify" payload sends the refresh to the partial bind below.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) notifyItemChanged(current, "notify");
                }
            }
        });

        holder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double v1 = Double.parseDouble(item.getLoraRate());
                // This mirrors the plus button: -1.9 passes and becomes "-2.0", and -2.0 then
                // blocks further decreases.
                if (v1 > -2.0) {
                    item.setLoraRate(dfDown.format(v1 - 0.1));
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) notifyItemChanged(current, "notify");
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedStyleViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView passes an empty payload list for a full rebind. Any payload, such as the
        // "notify" sent by the rate buttons, refreshes only the rate text and keeps the cover and
        // listeners from the last full bind.
        if (payloads.isEmpty()) {
            // 如果 payloads 为空，完整绑定
            onBindViewHolder(holder, position);
        } else {
            // 如果 payloads 不为空，只刷新比例文本
            StyleInfo.Item item = selectedItems.get(position);
            holder.rateText.setText(item.getLoraRate());
        }
    }

    @Override
    public int getItemCount() {
        return selectedItems.size();  // 返回数据集合的大小
    }

    public final class SelectedStyleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final ImageView deleteButton;
        public final ImageView reduceButton;
        public final ImageView addButton;
        public final TextView tagText;
        public final RLRoundCorner roundCorner;
        public final TextView rateText;

        public SelectedStyleViewHolder(View view) {
            super(view);

            cover = view.findViewById(R.id.iv_paintings);
            deleteButton = view.findViewById(R.id.iv_delete);
            tagText = view.findViewById(R.id.tv_msg);
            ConstraintLayout paintingRoot = view.findViewById(R.id.cli_pain);
            roundCorner = view.findViewById(R.id.iv_rlrcorner);
            reduceButton = view.findViewById(R.id.iv_reduce);
            addButton = view.findViewById(R.id.iv_add);
            rateText = view.findViewById(R.id.tv_current);
        }
    }

    // 已选风格列表的宿主
    public interface SelectedStyleHost {
    }
}

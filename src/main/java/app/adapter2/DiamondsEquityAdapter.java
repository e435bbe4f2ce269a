/*
 * Shows a table of equities, one row per DiamondsEquityFunction with a title, a content text and a
 * divider. Row 0 is styled as a bold header, and the last row drops its divider. Every other row
 * gets normal styling, which is reapplied on each bind so recycled holders match their position.
 */
package app.adapter2;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.DiamondsEquityFunction;

import java.util.ArrayList;
import java.util.List;

public final class DiamondsEquityAdapter extends RecyclerView.Adapter {
    
    public List<DiamondsEquityFunction> equities = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, replacing the default empty list. Later
     * changes to that list appear after a notify call.
     */
    public DiamondsEquityAdapter(ArrayList equities) {
        this.equities = equities;
    }
    
    public static final class EquityViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView contentView;
        public final View dividerView;

        public EquityViewHolder(@NonNull View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_title);
            this.contentView = view.findViewById(R.id.tv_content);
            this.dividerView = view.findViewById(R.id.view_line);
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewHelpers.inflate(parent, R.layout.item_diamonds_equity, parent, false);
        return new EquityViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The divider is hidden only on the last row. With 4 equities, position 3 has none and
        // positions 0 to 2 show one.
        EquityViewHolder equityViewHolder = (EquityViewHolder) holder;
        
        // 设置分隔线显示
        equityViewHolder.dividerView.setVisibility(position == equities.size() - 1 ? View.GONE : View.VISIBLE);
        
        // 设置标题
        equityViewHolder.titleView.setText(equities.get(position).getFunctionName());
        
        DiamondsEquityFunction equity = equities.get(position);
        
        // 设置内容
        equityViewHolder.contentView.setText(equity.getContent());
        
        // 第一行加粗显示
        if (position == 0) {
            // Row 0 gets bold 16 sp text, and all other rows get normal 15 sp text. The else
            // branch resets recycled holders that last showed row 0.
            equityViewHolder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            equityViewHolder.titleView.setTextSize(16f);
            equityViewHolder.contentView.setTypeface(Typeface.DEFAULT_BOLD);
            equityViewHolder.contentView.setTextSize(16f);
        } else {
            equityViewHolder.titleView.setTypeface(Typeface.DEFAULT);
            equityViewHolder.titleView.setTextSize(15f);
            equityViewHolder.contentView.setTypeface(Typeface.DEFAULT);
            equityViewHolder.contentView.setTextSize(15f);
        }
    }

    @Override
    public final int getItemCount() {
        return equities.size();
    }

}

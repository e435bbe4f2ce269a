/*
 * Renders one equity group as a small table: row 0 is a header, and the other rows compare
 * ordinary and VIP content. In diamond mode the ordinary column is hidden and only the VIP column
 * is filled. Otherwise each row fills both columns, turning free items and empty contents into
 * check or cross marks. The header Bean added by the constructor is never read, since row 0 only
 * sets fixed labels.
 */
package app.adapter2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.VipEquityFunction;

import java.util.ArrayList;
import java.util.List;

public final class VipEquityItemAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list with the header at index 0, so real items sit at positions 1 to size
     * − 1.
     */
    public List<VipEquityFunction.Bean> beans = new ArrayList<>();
    /**
     * When true, rows use the single VIP column; when false, they use both columns.
     */
    public boolean isDiamonds;

    public static final class VipEquityItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView ordinaryView;
        public final TextView vipView;
        public final View dividerView;

        public VipEquityItemViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_title);
            this.ordinaryView = view.findViewById(R.id.tv_ordinary_content);
            this.vipView = view.findViewById(R.id.tv_vip_content);
            this.dividerView = view.findViewById(R.id.view_line);
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewHelpers.inflate(parent, R.layout.item_vip_equity_item, parent, false);
        return new VipEquityItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The divider is hidden only on the last row; with a header and 3 items, that is position
        // 3.
        VipEquityItemViewHolder itemHolder = (VipEquityItemViewHolder) holder;
        
        // 设置分隔线
        itemHolder.dividerView.setVisibility(position == beans.size() - 1 ? View.GONE : View.VISIBLE);

        boolean isDiamonds = this.isDiamonds;
        // Column visibility is set on every bind, so a recycled holder follows this adapter's
        // mode.
        itemHolder.ordinaryView.setVisibility(isDiamonds ? View.GONE : View.VISIBLE);

        if (isDiamonds) {
            if (position == 0) {
                // 表头行
                itemHolder.vipView.setTextColor(Color.parseColor("#333333"));
                itemHolder.vipView.setText("会员用户");
            } else {
                VipEquityFunction.Bean bean = beans.get(position);
                itemHolder.titleView.setText(bean.getFunctionName());
                itemHolder.vipView.setText(bean.getVipContent());
            }
        } else {
            // Header row of the two-column table: both columns get fixed labels in the header text
            // color.
            if (position == 0) {
                // 普通用户标题
                itemHolder.ordinaryView.setTextColor(Color.parseColor("#333333"));
                itemHolder.vipView.setTextColor(Color.parseColor("#333333"));
                itemHolder.ordinaryView.setText("普通用户");
                itemHolder.vipView.setText("会员用户");
            } else {
                VipEquityFunction.Bean bean = beans.get(position);
                
                // Texts are first set from the bean; the branches below replace them with marks or
                // set their colors.
                itemHolder.titleView.setText(bean.getFunctionName());
                itemHolder.ordinaryView.setText(bean.getOrdinaryContent());
                itemHolder.vipView.setText(bean.getVipContent());

                // A free item shows a check in both columns, whatever its contents.
                if (bean.isFree()) {
                    itemHolder.ordinaryView.setTextColor(Color.parseColor("#45c680"));
                    itemHolder.vipView.setTextColor(Color.parseColor("#45c680"));
                    itemHolder.ordinaryView.setText("√");
                    itemHolder.vipView.setText("√");
                } else {
                    // For a paid item, an empty ordinary content shows a cross and an empty VIP
                    // content shows a check. Non-empty contents are shown as text.
                    // TextUtils.isEmpty counts null as empty.
                    if (TextUtils.isEmpty(bean.getOrdinaryContent())) {
                        itemHolder.ordinaryView.setTextColor(Color.parseColor("#fa5c5c"));
                        itemHolder.ordinaryView.setText("×");
                    } else {
                        itemHolder.ordinaryView.setTextColor(Color.parseColor("#333333"));
                        itemHolder.ordinaryView.setText(bean.getOrdinaryContent());
                    }

                    if (TextUtils.isEmpty(bean.getVipContent())) {
                        itemHolder.vipView.setTextColor(Color.parseColor("#45c680"));
                        itemHolder.vipView.setText("√");
                    } else {
                        itemHolder.vipView.setTextColor(Color.parseColor("#333333"));
                        itemHolder.vipView.setText(bean.getVipContent());
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.beans.size();
    }

    /**
     * Inserts a blank header Bean at index 0 of its own copy of the caller's list, which stays as
     * it is. For example, 3 functions give 4 rows.
     */
    public VipEquityItemAdapter(List<VipEquityFunction.Bean> beans, boolean isDiamonds) {
        this.isDiamonds = false;
        this.beans = new ArrayList<>(beans);
        // 在首位插入表头行
        this.beans.add(0, new VipEquityFunction.Bean());
        this.isDiamonds = isDiamonds;
    }
}

/*
 * Shows VIP equity groups; each row has a title, a detail link, a gradient label and a nested list
 * of that group's items. Binding builds both gradients from the group's start and end colors. It
 * falls back to a fixed pair when either color is missing or cannot be parsed. It then gives the
 * nested list a new LinearLayoutManager and a new VipEquityItemAdapter. Tapping the detail link
 * opens DiaMondsActivity through VipBannerClickListener.
 */
package app.adapter2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivityStatusCallback;
import com.obvetro.retouch.model.VipEquityFunction;

import java.util.ArrayList;
import java.util.List;

public final class VipEquityAdapter extends RecyclerView.Adapter {

    /**
     * Read by VipBannerClickListener, which casts it back to PayActivityStatusCallback to reach
     * the activity.
     */
    public final VipEquityCallback callback;
    public List<VipEquityFunction> functions = new ArrayList<>();

    public static final class VipEquityViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView detailView;
        public final ConstraintLayout labelLayout;
        public final RecyclerView functionList;

        public VipEquityViewHolder(@NonNull View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tv_titl);
            this.detailView = view.findViewById(R.id.tv_detail);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv);
            this.labelLayout = view.findViewById(R.id.cli_label2);
            this.functionList = view.findViewById(R.id.recycler_function);
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewHelpers.inflate(parent, R.layout.item_vip_equity, parent, false);
        return new VipEquityViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VipEquityViewHolder vipHolder = (VipEquityViewHolder) holder;
        VipEquityFunction function = this.functions.get(position);

        // 设置详情可见性
        vipHolder.detailView.setVisibility(function.isDiamonds() ? View.VISIBLE : View.GONE);
        
        // 设置详情点击事件
        VipBannerClickListener clickListener = new VipBannerClickListener(this);
        // The listener is attached on every bind, even when the link is hidden. A GONE view
        // receives no taps, so only diamond groups open the activity.
        vipHolder.detailView.setOnClickListener(clickListener);

        // 设置渐变背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        // Both colors must be non-null and non-empty before parsing. Color.parseColor throws
        // IllegalArgumentException on a malformed string such as "#12", and the catch turns that
        // into the default pair, so a bad value does not stop the bind.
        if (function.getStartColor() != null && !function.getStartColor().isEmpty() 
            && function.getEndColor() != null && !function.getEndColor().isEmpty()) {
            try {
                gradientDrawable.setColors(new int[]{
                    Color.parseColor(function.getStartColor()),
                    Color.parseColor(function.getEndColor())
                });
            } catch (Exception e) {
                // 使用默认颜色
                gradientDrawable.setColors(new int[]{
                    Color.parseColor("#BED6FF"),
                    Color.parseColor("#FFFEFC")
                });
            }
        } else {
            // 使用默认颜色
            gradientDrawable.setColors(new int[]{
                Color.parseColor("#BED6FF"),
                Color.parseColor("#FFFEFC")
            });
        }
        
        // Colors run from start on the left to end on the right; the corner radius is in pixels.
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setCornerRadius(120.0f);
        vipHolder.labelLayout.setBackground(gradientDrawable);
        
        // 设置标题
        vipHolder.titleView.setText(function.getTypeName());

        // 设置功能列表（纵向）
        LinearLayoutManager layoutManager = new LinearLayoutManager(vipHolder.itemView.getContext());
        // A new layout manager and item adapter are created on each bind, so a recycled holder
        // never keeps the previous group's items, at the cost of rebuilding the nested list every
        // time.
        vipHolder.functionList.setLayoutManager(layoutManager);
        
        // VipEquityItemAdapter inserts its header row into its own copy of this list, so each
        // rebind shows one header.
        VipEquityItemAdapter itemAdapter = new VipEquityItemAdapter(
            function.getItems(), 
            function.isDiamonds()
        );
        vipHolder.functionList.setAdapter(itemAdapter);
        
        // 设置功能列表背景
        GradientDrawable listBackground = new GradientDrawable();
        listBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        // The same color rules as the label apply to the nested list's background, which uses a
        // smaller 30 px radius.
        if (function.getStartColor() != null && !function.getStartColor().isEmpty() 
            && function.getEndColor() != null && !function.getEndColor().isEmpty()) {
            try {
                listBackground.setColors(new int[]{
                    Color.parseColor(function.getStartColor()),
                    Color.parseColor(function.getEndColor())
                });
            } catch (Exception e) {
                listBackground.setColors(new int[]{
                    Color.parseColor("#BED6FF"),
                    Color.parseColor("#FFFEFC")
                });
            }
        } else {
            listBackground.setColors(new int[]{
                Color.parseColor("#BED6FF"),
                Color.parseColor("#FFFEFC")
            });
        }
        
        listBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        listBackground.setCornerRadius(30.0f);
        vipHolder.functionList.setBackground(listBackground);
    }

    @Override
    public final int getItemCount() {
        return this.functions.size();
    }

    public interface VipEquityCallback {}

    /**
     * Stores the caller's list and callback as given, without copying the list.
     * PayActivityStatusCallback must implement VipEquityCallback, and every list item must be a
     * VipEquityFunction.
     */
    public VipEquityAdapter(ArrayList functions, PayActivityStatusCallback callback) {
        this.functions = functions;
        this.callback = callback;
    }
}

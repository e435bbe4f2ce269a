/*
 * Lists coin packages for purchase and keeps exactly one of them highlighted by index. Each bind
 * writes the price, the lowest-price text and the coin count, then marks the card as selected and
 * scales it to 1.1 when its position equals selectedPosition. A tap goes to
 * PackageSelectClickListener, which reads and writes selectedPosition, scrolls through
 * layoutManager and recyclerView, and rebinds every row. The constructor-supplied list, layout
 * manager and RecyclerView are therefore shared state between this adapter and that listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.DiamondsSellPackage;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class DiamondsPayAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public List<DiamondsSellPackage> packages = new ArrayList();
    /**
     * Index into packages of the highlighted card; 0 means the first package is highlighted until
     * the user taps another.
     */
    public int selectedPosition = 0;

    public DiamondsPayAdapter(Context context, ArrayList arrayList, CenterLayoutManager centerLayoutManager, RecyclerView recyclerView) {
        this.context = context;
        // The caller's list is stored as given in place of the default empty list, so later
        // changes the caller makes to it show up on the next bind.
        this.packages = arrayList;
        this.layoutManager = centerLayoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        boolean selected;
        DiamondsPayViewHolder holder = (DiamondsPayViewHolder) viewHolder;
        DiamondsSellPackage diamondsSellPackage = this.packages.get(position);
        // Whole amounts are shown without decimals
        if (diamondsSellPackage.getPayAmount() % 1.0d == 0.0d) {
            TextView priceTextView = holder.topView;
            // Example: a pay amount of 30.0 leaves 0.0 after % 1.0, so the int cast prints "￥30"
            // instead of "￥30.0".
            priceTextView.setText("￥" + ((int) diamondsSellPackage.getPayAmount()));
        } else {
            TextView priceTextView2 = holder.topView;
            // Example: 29.9 leaves a remainder, so the double is appended as is and prints
            // "￥29.9".
            priceTextView2.setText("￥" + diamondsSellPackage.getPayAmount());
        }
        String theLowestText = diamondsSellPackage.getTheLowestText();
        // Every occurrence of the longer coin word is shortened to the one-character form;
        // getTheLowestText must not return null or replace throws.
        holder.bottomView.setText(theLowestText.replace("时光币", "币"));
        holder.priceView.setText(diamondsSellPackage.getCoinCount() + "时光币");
        if (this.selectedPosition == position) {
            selected = true;
        } else {
            selected = false;
        }
        ConstraintLayout constraintLayout = holder.container;
        // Selected state is set on every bind, both ways, so a recycled card never keeps the
        // highlight of the row it showed before.
        constraintLayout.setSelected(selected);
        if (this.selectedPosition == position) {
            constraintLayout.setScaleX(1.1f);
            constraintLayout.setScaleY(1.1f);
        } else {
            // Scale is reset to 1.0 explicitly for the same reason: without it a recycled view
            // could stay enlarged.
            constraintLayout.setScaleX(1.0f);
            constraintLayout.setScaleY(1.0f);
        }
        // The listener captures this bind's position; because a selection change rebinds every
        // row, the captured positions are refreshed after each change.
        constraintLayout.setOnClickListener(new PackageSelectClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return this.packages.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new DiamondsPayViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_ai_motion_pop_pay, viewGroup, false));
    }

    public final class DiamondsPayViewHolder extends RecyclerView.ViewHolder {
        public final TextView priceView;
        public final TextView topView;
        public final TextView bottomView;
        public final ConstraintLayout container;

        public DiamondsPayViewHolder(@NonNull View view) {
            super(view);
            this.priceView = (TextView) view.findViewById(R.id.tv_price);
            this.topView = (TextView) view.findViewById(R.id.tv_top);
            this.bottomView = (TextView) view.findViewById(R.id.tv_bottom);
            this.container = (ConstraintLayout) view.findViewById(R.id.ctl);
        }
    }
}

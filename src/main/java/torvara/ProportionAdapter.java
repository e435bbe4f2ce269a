/*
 * Shows a horizontal set of ratio choices. Each string in data is both the item's label and the
 * dimensionRatio of its image, so the image's shape previews the ratio. Only one item is selected
 * at a time. The selected item has its layout, title and image marked selected and takes no
 * clicks. Every other item gets a ProportionClickListener, which scrolls, changes selectedPosition
 * and rebinds the list.
 */
package torvara;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class ProportionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public final Context context;
    /**
     * Each entry must be a ratio string ConstraintLayout accepts, such as "16:9", because it is
     * put straight into dimensionRatio. The list is public and can be replaced; the adapter is not
     * notified when it is.
     */
    public List<String> data = new ArrayList<>();
    /**
     * Starts at 0, so the first item is selected before any click. It is not checked against
     * data's size.
     */
    public int selectedPosition = 0;

    public final class ProportionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ConstraintLayout shapeLayout;
        public final TextView titleView;

        public ProportionViewHolder(@NonNull View view) {
            super(view);
            this.shapeLayout = (ConstraintLayout) view.findViewById(R.id.cli_shape);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.imageView = (ImageView) view.findViewById(R.id.img);
        }
    }

    public ProportionAdapter(Context context, CenterLayoutManager centerLayoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.layoutManager = centerLayoutManager;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ProportionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_ai_motion_proportion, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ProportionViewHolder proportionViewHolder = (ProportionViewHolder) viewHolder;
        proportionViewHolder.titleView.setText(this.data.get(position));
        // The params are changed in place and then set again with setLayoutParams, which makes the
        // image lay out with the new ratio.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) proportionViewHolder.imageView.getLayoutParams();
        layoutParams.dimensionRatio = this.data.get(position);
        proportionViewHolder.imageView.setLayoutParams(layoutParams);
        if (this.selectedPosition == position) {
            proportionViewHolder.shapeLayout.setSelected(true);
            proportionViewHolder.titleView.setSelected(true);
            proportionViewHolder.imageView.setSelected(true);
            // The listener is cleared because view holders are reused. Without this, a holder that
            // last showed an unselected item would keep that item's click listener while showing
            // the selected one.
            proportionViewHolder.itemView.setOnClickListener(null);
            return;
        }
        proportionViewHolder.shapeLayout.setSelected(false);
        proportionViewHolder.titleView.setSelected(false);
        proportionViewHolder.imageView.setSelected(false);
        // The listener stores the position as it was at bind time. The data-set change after each
        // click rebinds every item, so stored positions match the current list again.
        proportionViewHolder.itemView.setOnClickListener(new ProportionClickListener(this, position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.data.size();
    }
}

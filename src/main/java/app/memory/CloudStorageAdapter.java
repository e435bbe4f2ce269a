/*
 * Shows CloudStorageExpandData rows with a capacity in G and a points label, and keeps one
 * selected row by its index. Tapping a row's icon hands that row's bound position to
 * PositionSelectListener, which updates selectedPosition and redraws the list so only the matching
 * row shows as selected.
 */
package app.memory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.CloudStorageExpandData;

import java.util.ArrayList;
import java.util.List;

public final class CloudStorageAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount and onBindViewHolder read this list directly, so a caller that changes it must
     * notify the adapter.
     */
    public List<CloudStorageExpandData> items = new ArrayList();

    /**
     * Starts at the first row. A row shows its icon as selected only when its position equals this
     * index.
     */
    public int selectedPosition = 0;

    public static final class CloudItemHolder extends RecyclerView.ViewHolder {

        public final TextView capacityText;
        public final TextView pointsText;
        public final ImageView selectedIcon;

        public CloudItemHolder(@NonNull View itemView) {
            super(itemView);
            this.capacityText = (TextView) itemView.findViewById(R.id.tv_capacity);
            this.pointsText = (TextView) itemView.findViewById(R.id.tv_points);
            this.selectedIcon = (ImageView) itemView.findViewById(R.id.img_selected);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CloudItemHolder holder2 = (CloudItemHolder) holder;
        CloudStorageExpandData item = this.items.get(position);
        // A capacity of 50 shows as "50G". The points line appends a fixed suffix in the same way.
        holder2.capacityText.setText(item.getCapacity() + "G");
        holder2.pointsText.setText(item.getPoints() + "时光币");
        boolean selected = this.selectedPosition == position;
        holder2.selectedIcon.setSelected(selected);
        // The position is captured at bind time, so after the items change the adapter must be
        // notified to rebuild these listeners with current positions.
        holder2.selectedIcon.setOnClickListener(new PositionSelectListener(this, position));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CloudItemHolder(com.huawei.agconnect.config.impl.ViewHelpers.inflate(parent, R.layout.item_cloud_storage_expand, parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}

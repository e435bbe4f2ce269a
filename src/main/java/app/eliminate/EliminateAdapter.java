/*
 * RecyclerView adapter that shows each EliminateBean as a thumbnail of its result image, with an
 * optional diamond cost, and highlights one row. A click goes to EliminateItemClickListener, which
 * moves selectedPosition, passes the bean to the host activity and redraws the list. The selection
 * index lives here and the chosen item lives on the host. selectedPosition starts at -1, so no row
 * is highlighted.
 */
package app.eliminate;

import android.content.Context;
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
import com.obvetro.retouch.model.EliminateBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class EliminateAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final EliminateHost host;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public int selectedPosition = -1;
    public List<EliminateBean> items = new ArrayList<>();

    public EliminateAdapter(Context context, EliminateHost host, CenterLayoutManager centerLayoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.host = host;
        this.layoutManager = centerLayoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates EliminateViewHolder instances.
        EliminateViewHolder viewHolder = (EliminateViewHolder) holder;
        EliminateBean item = this.items.get(position);
        Glide.with(this.context).load(item.getResultImageUrl()).into(viewHolder.coverImage);
        // Both branches are needed here and below, because recycled holders keep their previous
        // selected state and diamond visibility.
        if (this.selectedPosition == position) {
            viewHolder.container.setSelected(true);
        } else {
            viewHolder.container.setSelected(false);
        }
        // A cost of zero or less hides both the icon and the number.
        if (item.getCostRestoreCoins() > 0) {
            viewHolder.diamondIcon.setVisibility(View.VISIBLE);
            viewHolder.diamondText.setVisibility(View.VISIBLE);
            viewHolder.diamondText.setText(String.valueOf(item.getCostRestoreCoins()));
        } else {
            viewHolder.diamondIcon.setVisibility(View.GONE);
            viewHolder.diamondText.setVisibility(View.GONE);
        }
        // A new listener on each bind captures this position and bean, replacing the one from the
        // row's previous use.
        viewHolder.itemView.setOnClickListener(new EliminateItemClickListener(this, position, item));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, and viewType is ignored
        // since every row uses one layout.
        return new EliminateViewHolder(
                LayoutInflater.from(this.context)
                        .inflate(R.layout.item_eliminate, parent, false)
        );
    }

    /**
     * Has no methods; EliminateItemClickListener casts the host to RepairEliminateActivity, so any
     * other implementation fails on click.
     */
    public interface EliminateHost {
    }

    public final class EliminateViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final RoundedImageView coverImage;
        public final ImageView diamondIcon;
        public final TextView diamondText;

        /**
         * Looks the views up once per holder; item_eliminate must contain these ids with matching
         * view types, or the casts throw.
         */
        public EliminateViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = (ConstraintLayout) itemView.findViewById(R.id.cl_content);
            this.coverImage = (RoundedImageView) itemView.findViewById(R.id.image);
            this.diamondIcon = (ImageView) itemView.findViewById(R.id.iv_diamonds);
            this.diamondText = (TextView) itemView.findViewById(R.id.tv_diamonds);
        }
    }
}

/*
 * Binds UpdatePictureBean.Item entries to item_all_update_picture_mode rows showing the result
 * image and, for priced items, a coin badge. The list is replaced from outside:
 * UpdateTitleClickListener assigns the chosen title's items, resets selectedIndex and redraws.
 * Taps go to UpdatePictureItemClickListener, which reads layoutManager, recyclerView and host from
 * here to scroll and to reach the panel.
 */
package app.editor.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.task.PresenterCallbackC;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class UpdatePictureAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final UpdatePictureAdapterHost host;
    /**
     * -1 means no row is highlighted; UpdateTitleClickListener sets it back to -1 on every title
     * tap.
     */
    public int selectedIndex = -1;
    /**
     * Held by reference, since UpdateTitleClickListener assigns a title's own list here, so later
     * changes to that list show after the next notify.
     */
    public List<UpdatePictureBean.Item> items = new ArrayList();
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * Typed PresenterCallbackC so that the cast in UpdatePictureItemClickListener succeeds.
     */
    public UpdatePictureAdapter(Context context, PresenterCallbackC updatePictureAdapterHost, CenterLayoutManager centerLayoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.host = updatePictureAdapterHost;
        this.layoutManager = centerLayoutManager;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UpdatePictureViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_all_update_picture_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UpdatePictureViewHolder viewHolder = (UpdatePictureViewHolder) holder;
        UpdatePictureBean.Item item = this.items.get(position);
        Glide.with(this.context).load(item.getResultImageUrl()).into(viewHolder.coverImage);
        // Set in both branches because holders are recycled.
        if (this.selectedIndex == position) {
            viewHolder.container.setSelected(true);
        } else {
            viewHolder.container.setSelected(false);
        }
        // E.g. getCostRestoreCoins 30 shows the icon and "30"; 0 or less hides both, so a recycled
        // row does not keep an old price.
        if (item.getCostRestoreCoins() > 0) {
            viewHolder.diamondsIcon.setVisibility(View.VISIBLE);
            viewHolder.costText.setVisibility(View.VISIBLE);
            viewHolder.costText.setText(String.valueOf(item.getCostRestoreCoins()));
        } else {
            viewHolder.diamondsIcon.setVisibility(View.GONE);
            viewHolder.costText.setVisibility(View.GONE);
        }
        // The position is captured at bind time, and the listener's redraw rebinds rows, so
        // captured positions stay current.
        viewHolder.itemView.setOnClickListener(new UpdatePictureItemClickListener(this, position, item));
    }

    public interface UpdatePictureAdapterHost {
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class UpdatePictureViewHolder extends RecyclerView.ViewHolder {
        public final TextView costText;
        public final ImageView diamondsIcon;
        public final ConstraintLayout container;
        public final RoundedImageView coverImage;

        public UpdatePictureViewHolder(@NonNull View view) {
            super(view);
            container = view.findViewById(R.id.cl_content);
            coverImage = view.findViewById(com.mobile.auth.R.id.image);
            diamondsIcon = view.findViewById(R.id.iv_diamonds);
            costText = view.findViewById(R.id.tv_diamonds);
        }
    }
}

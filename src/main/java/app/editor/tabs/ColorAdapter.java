/*
 * Binds a list of AIModel entries into rows from item_all_hair_color, each showing the model image
 * and its title, and highlights the row whose index equals selectedPosition. A tap on an image
 * goes to a ModelClickListener holding this adapter, the row position and the model. That listener
 * reads selectedPosition, layoutManager, recyclerView and callback back from this adapter to
 * scroll, move the selection and start work. Nothing here fills models: it starts empty, so no
 * rows appear until it is assigned or filled.
 */
package app.editor.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import app.task.ModelListCallback;
import app.util.DeviceUtils;

public final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    public final Activity activity;
    public final ColorSelectCallback callback;
    public final Context context;
    /**
     * -1 means no row is selected; no bound position equals it, so every container starts
     * unselected until a click sets a real index.
     */
    public int selectedPosition = -1;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * Empty marker type; the constructor stores a ModelListCallback here, and ModelClickListener
     * casts it back to ModelListCallback to reach the edit panel.
     */
    public interface ColorSelectCallback {
    }

    public List<AIModel> models = new ArrayList<>();
    public final int itemSize;

    public ColorAdapter(Context context, AllPicActivity activity, CenterLayoutManager layoutManager, RecyclerView recyclerView, ModelListCallback callback) {
        // Computed once from 80dp and used as both width and height of the Glide override, so
        // every thumbnail is decoded at the same square pixel size.
        this.itemSize = DeviceUtils.dpToPx(80.0F);
        this.context = context;
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    @Override
    @NonNull
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int rid = R.layout.item_all_hair_color;
        View view = LayoutInflater.from(context).inflate(rid, parent, false);
        ColorViewHolder holder = new ColorViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorAdapter.ColorViewHolder holder, int position) {
        AIModel item = models.get(position);
        // Both branches are needed because holders are recycled; setting only true would leave a
        // stale highlight on a reused row.
        if (selectedPosition == position) {
            holder.container.setSelected(true);
        } else {
            holder.container.setSelected(false);
        }

        String imageUrl = item.url;
        Glide.with(activity).load(imageUrl)
                .override(itemSize, itemSize)
                .into(holder.image);
        holder.title.setText(item.title);
        // A new listener is made on each bind so it captures this row's position and model at bind
        // time.
        holder.image.setOnClickListener(new ModelClickListener(this, position, item));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final RoundedImageView image;
        public final TextView title;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = (RoundedImageView) itemView.findViewById(R.id.iv);
            this.title = (TextView) itemView.findViewById(R.id.tv);
            this.container = (ConstraintLayout) itemView.findViewById(R.id.rlrcorner);
        }
    }

}

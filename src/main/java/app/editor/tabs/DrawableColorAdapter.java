/*
 * Lists drawable resources as swatches in a RecyclerView, reusing the colour item layout but
 * always showing the swatch and never the add cell. Each entry of drawables is a resource id.
 * onBindViewHolder resolves it through the activity's resources, sets it as the image background,
 * and attaches a DrawableColorClickListener that carries the adapter and position. That listener
 * reads drawables, listener and activity from here.
 */
package app.editor.tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.RLRoundCorner;

import java.util.ArrayList;
import java.util.List;

public final class DrawableColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final Activity activity;
    /**
     * Every entry is shown, index 0 included; an empty list shows nothing.
     */
    public List<Integer> drawables;
    public final DrawableSelectListener listener;

    public interface DrawableSelectListener {
        /**
         * Receives the resource id of the tapped entry, boxed as Integer.
         */
        void onDrawableSelected(Integer model);
    }

    /**
     * The caller's list is kept as given, so later changes to it show once the adapter is
     * notified.
     */
    public DrawableColorAdapter(Context context, Activity activity, ArrayList arrayList, DrawableSelectListener listener) {
        this.drawables = new ArrayList();
        this.context = context;
        this.activity = activity;
        this.drawables = arrayList;
        this.listener = listener;
    }

    public final class DrawableViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ConstraintLayout addColorLayout;
        public final View itemView;
        public final RLRoundCorner roundCorner;

        public DrawableViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv);
            addColorLayout = (ConstraintLayout) view.findViewById(R.id.ctl_addColor);
            itemView = view;
            roundCorner = (RLRoundCorner) view.findViewById(R.id.rlrcorner);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DrawableViewHolder viewHolder = (DrawableViewHolder) holder;
        // Both visibilities are set on every bind because holders are recycled.
        viewHolder.roundCorner.setVisibility(View.VISIBLE);
        viewHolder.addColorLayout.setVisibility(View.GONE);

        List<Integer> list = this.drawables;
        int modelInt = list.get(position).intValue();
        // The id must name a drawable resource, or getDrawable throws Resources.NotFoundException.
        Drawable draw = this.activity.getResources().getDrawable(list.get(position).intValue());
        viewHolder.imageView.setBackground(draw);
        // The position is captured per bind, so a recycled view reports its current item.
        DrawableColorClickListener itemViewClickListener = new DrawableColorClickListener(this, position);
        viewHolder.itemView.setOnClickListener(itemViewClickListener);
    }

    @Override
    public final int getItemCount() {
        return drawables.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DrawableViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bg_matting_color_all, viewGroup, false));
    }
}

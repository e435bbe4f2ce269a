/*
 * Supplies a RecyclerView of colour swatches in which index 0 is an "add colour" cell and every
 * later index paints the colour stored at that index of colors. onCreateViewHolder inflates one
 * shared item layout. onBindViewHolder switches between the add cell and the swatch, then attaches
 * a fresh ColorPickClickListener holding the adapter and the bound position. That listener reads
 * colors, listener and activity from this adapter, so those fields are the state the two classes
 * share.
 */
package app.editor.tabs;

import android.app.Activity;
import android.content.Context;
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

public final class ColorAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final Context context;
    public final Activity activity;
    /**
     * Entry 0 is counted by getItemCount but never painted, because position 0 always shows the
     * add cell; a list of 4 yields the add cell plus 3 swatches.
     */
    public List<Integer> colors;
    public final ColorSelectListener listener;

    public interface ColorSelectListener
    {
        void onColorSelected(int color);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show once the adapter is
     * notified.
     */
    public ColorAdapter2(Context context, Activity activity, ArrayList arrayList, ColorSelectListener listener)
    {
        colors = new ArrayList();
        this.context = context;
        this.activity = activity;
        colors = arrayList;
        this.listener = listener;
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView imageView;
        public final ConstraintLayout addColorLayout;
        public final View itemView;
        public final RLRoundCorner roundCorner;

        public ColorViewHolder(View view)
        {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv);
            addColorLayout = (ConstraintLayout) view.findViewById(R.id.ctl_addColor);
            itemView = view;
            roundCorner = (RLRoundCorner) view.findViewById(R.id.rlrcorner);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever creates ColorViewHolder.
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        // the first item opens the colour picker
        if (position == 0)
        {
            colorViewHolder.roundCorner.setVisibility(View.GONE);
            colorViewHolder.addColorLayout.setVisibility(View.VISIBLE);
        } else
        {
            colorViewHolder.roundCorner.setVisibility(View.VISIBLE);
            colorViewHolder.addColorLayout.setVisibility(View.GONE);
            // Values are packed ARGB ints, as taken by setBackgroundColor.
            int colorInt = colors.get(position).intValue();
            colorViewHolder.imageView.setBackgroundColor(colorInt);
        }
        // A new listener per bind captures the current position, so a recycled view never keeps
        // the index of its previous item.
        ColorPickClickListener itemViewClickListener = new ColorPickClickListener(this, position);
        colorViewHolder.itemView.setOnClickListener(itemViewClickListener);
    }

    @Override
    public final int getItemCount()
    {
        return colors.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bg_matting_color_all, viewGroup, false));
    }
}

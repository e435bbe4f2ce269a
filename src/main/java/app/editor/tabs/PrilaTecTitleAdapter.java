/*
 * Binds one tab per NewPrilaTecModel, with its type as the title and a divider after every tab but
 * the last. Title and indicator are marked selected together. Choosing a tab swaps the item list
 * of the template adapter and redraws both lists, so the two adapters work as a pair.
 */
package app.editor.tabs;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.task.ItemListCallback;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Category tabs for time-draw. selectedIndex is the highlighted tab. Clicks go to
 * PrilaTecTitleClickListener, which casts listener back to ItemListCallback.
 */
public final class PrilaTecTitleAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * The caller must fill this list before any tabs appear; while it is empty, getItemCount is
     * zero.
     */
    public List<NewPrilaTecModel> models = new ArrayList<>();
    public int selectedIndex = 0;

    public interface TitleSelectListener {
    }

    /**
     * Declared as TitleSelectListener but always holds an ItemListCallback, since that is the only
     * type the constructor accepts.
     */
    public final TitleSelectListener listener;

    public PrilaTecTitleAdapter(Context context, ItemListCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_time_draw_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TitleViewHolder holder = (TitleViewHolder) viewHolder;
        NewPrilaTecModel model = models.get(position);

        holder.titleText.setText(model.getType());
        // The size is converted from 15dp to pixels and applied as a raw pixel size on every bind.
        // It follows screen density but ignores the user's font scale.
        holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(15));

        // Only the last tab hides its divider; with 4 models, only position 3 hides it.
        if(position == models.size()-1){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Title and indicator always take the same selected state, so they switch on and off
        // together.
        if(selectedIndex == position){
            holder.titleText.setSelected(true);
            holder.indicator.setSelected(true);
        } else {
            holder.titleText.setSelected(false);
            holder.indicator.setSelected(false);
        }

        holder.itemView.setOnClickListener(new PrilaTecTitleClickListener(this, position, model));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final View indicator;
        public final View divider;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            indicator = itemView.findViewById(R.id.view);
            divider = itemView.findViewById(R.id.viewline);
        }
    }

}

/*
 * Binds a list of saved colors to a row of swatches and marks at most one of them as selected.
 * Each bind attaches a ColorItemClickListener, which updates selectedIndex and redraws the list.
 * The selection state lives only in this adapter and is read back on every bind.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.SelectColorBean;

import java.util.ArrayList;
import java.util.List;

public final class ColorAdapter extends RecyclerView.Adapter {
    public List<SelectColorBean> colors = new ArrayList<>();

    /**
     * Index of the selected swatch. -1 means no swatch is selected, and it stays that way until
     * the first click.
     */
    public int selectedIndex = -1;
    public final Context context;
    public final ColorSelectListener listener;

    public ColorAdapter(Context context, ArrayList<SelectColorBean> colors, PickerColorSetter listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectColorBean colorBean = colors.get(position);
        ColorViewHolder viewHolder = (ColorViewHolder) holder;

        // Every bind sets the frame's selected state explicitly, because a recycled holder keeps
        // the state of whatever row it showed before.
        if (selectedIndex == position) {
            viewHolder.selectedFrame.setSelected(true);
        } else {
            viewHolder.selectedFrame.setSelected(false);
        }
        viewHolder.colorView.setBackgroundColor(colorBean.getColor());
        // The listener captures the position at bind time. A click calls notifyDataSetChanged, so
        // every row is rebound with a fresh listener.
        viewHolder.itemView.setOnClickListener(new ColorItemClickListener(this, position, colorBean));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        return new ColorViewHolder(view);
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public final ImageView colorView;
        public final FrameLayout selectedFrame;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView =  itemView.findViewById(R.id.image_color);
            selectedFrame =  itemView.findViewById(R.id.fl_a);
        }
    }

    // 选中历史颜色时的接收方标记接口
    public interface ColorSelectListener {
    }
}

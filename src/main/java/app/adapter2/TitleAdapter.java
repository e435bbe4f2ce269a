/*
 * Shows category tabs as text rows and highlights the one at selectedPosition with white text and
 * the selected background. Each bind attaches a TitleClickListener carrying the row's position.
 * That listener moves selectedPosition, redraws the old and new tabs, and rebuilds the function
 * list for the tapped tab.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brain.actions.TrainingEventListener;

import com.obvetro.retouch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 脑训练分类标签适配器
 */
public final class TitleAdapter extends RecyclerView.Adapter {

    public final Context context;
    public List<String> titles;
    /**
     * Index of the highlighted tab. 0 is the first tab, which TitleClickListener treats as showing
     * every category.
     */
    public int selectedPosition = 0;  // 默认选中第一个
    public final TitleListener listener;

    /**
     * 标签点击监听器
     */
    public interface TitleListener {}

    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * The TrainingEventListener is stored as a TitleListener, and TitleClickListener casts it
     * back. titles starts empty until it is filled from outside.
     */
    public TitleAdapter(Context context, TrainingEventListener listener) {
        this.context = context;
        this.titles = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleHolder = (TitleViewHolder) holder;
        // The position is captured when the row is bound, so the click listener relies on rows
        // being rebound after the titles change.
        String title = titles.get(position);
        
        titleHolder.titleView.setText(title);
        
        // 设置选中状态
        if (position == selectedPosition) {
            // 选中状态
            titleHolder.titleView.setTextColor(0xFFFFFFFF);  // 白色
            titleHolder.titleView.setBackgroundResource(R.drawable.bg_brain_training_tab_selected);
        } else {
            // 未选中状态
            titleHolder.titleView.setTextColor(0xFF666666);  // 深灰色
            // Both branches set color and background, so a recycled tab loses any earlier
            // highlight.
            titleHolder.titleView.setBackgroundResource(R.drawable.bg_brain_training_tab_normal);
        }
        
        // 点击事件
        holder.itemView.setOnClickListener(new TitleClickListener(
            this,
            position,
            title
        ));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.item_brain_training_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return titles.size();
    }

}

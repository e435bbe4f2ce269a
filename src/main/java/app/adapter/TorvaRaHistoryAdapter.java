/*
 * Shows history rows, each with a source text, a creation time and a count, all taken as strings
 * from TorvaRaHistoryBean. No click handling is attached, and nothing here calls a notify method,
 * so whoever fills or replaces items must notify the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaHistoryBean;

import java.util.ArrayList;
import java.util.List;

public final class TorvaRaHistoryAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Starts empty, so nothing is drawn until a caller fills or replaces it.
     */
    public List<TorvaRaHistoryBean> items = new ArrayList();

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder only ever creates TorvaRaHistoryViewHolder
        // instances.
        TorvaRaHistoryViewHolder torvaRaHistoryViewHolder = (TorvaRaHistoryViewHolder) viewHolder;
        TorvaRaHistoryBean torvaRaHistoryBean = this.items.get(position);
        String source = torvaRaHistoryBean.getSource();
        torvaRaHistoryViewHolder.contentView.setText(source);
        String createTime = torvaRaHistoryBean.getCreateTime();
        torvaRaHistoryViewHolder.timeView.setText(createTime);
        String count = torvaRaHistoryBean.getCount();
        // getCount returns a String, so it is shown as text; an int passed to setText would be
        // treated as a string resource id instead.
        torvaRaHistoryViewHolder.countView.setText(count);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public TorvaRaHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new TorvaRaHistoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_ai_motion_history, viewGroup, false));
    }

    public final class TorvaRaHistoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView contentView;
        public final TextView timeView;
        public final TextView countView;

        public TorvaRaHistoryViewHolder(@NonNull View view) {
            super(view);
            this.contentView = (TextView) view.findViewById(R.id.tv_content);
            this.timeView = (TextView) view.findViewById(R.id.tv_time);
            // The count goes into the view with id tv_diamonds.
            this.countView = (TextView) view.findViewById(R.id.tv_diamonds);
        }
    }
}

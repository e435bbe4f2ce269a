/*
 * Binds video function types as a row of text tabs, bolding and selecting the active one. A
 * one-shot pendingPosition, 0 by default, makes the first bind of that position select it, scroll
 * to it and tell the AllVideoActivity host to show its function. After that, pendingPosition is -1
 * and selection moves only through VideoTypeClickListener. The listener must be an
 * AllVideoActivity, since both this class and the click listener cast it to that type.
 */
package app.editor.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.all.AllVideoActivity;
import com.obvetro.retouch.model.AllPicBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class VideoTypeAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final VideoTypeListener listener;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    /**
     * Position to auto-select on its first bind; set to -1 once used, and setting it again before
     * a rebind repeats the auto-selection.
     */
    public int pendingPosition = 0;
    /**
     * -1 until the pending position binds or a tab is tapped.
     */
    public int selectedPosition;
    public List<AllPicBean> items;

    public interface VideoTypeListener {
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class VideoTypeViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public VideoTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoTypeViewHolder holderx = (VideoTypeViewHolder) holder;
        AllPicBean item = items.get(position);
        holderx.titleView.setText(item.getTitle());
        // Runs inside binding, so selection, scroll and showFunction happen when that row is first
        // bound rather than at construction.
        if (pendingPosition == position) {
            this.selectedPosition = position;
            layoutManager.scrollToPosition(position);
            VideoTypeListener listener = this.listener;
            ((AllVideoActivity) listener).showFunction(item.getType());
            pendingPosition = -1;
        }

        // Both branches set the selected state and the typeface, so a recycled tab does not stay
        // bold.
        if (this.selectedPosition == position) {
            holderx.titleView.setSelected(true);
            holderx.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holderx.titleView.setSelected(false);
            holderx.titleView.setTypeface(Typeface.DEFAULT);
        }
        holderx.itemView.setOnClickListener(new VideoTypeClickListener(this, position, item));
    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoTypeViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_all_pic_title, parent, false));
    }

    public VideoTypeAdapter(Context context, VideoTypeListener listener,
                            List<AllPicBean> items, CenterLayoutManager layoutManager, RecyclerView recyclerView) {
        this.selectedPosition = -1;
        this.items = new ArrayList();
        this.context = context;
        this.listener = listener;
        // getItemCount reads items.size() directly, so the list passed in must not be null.
        this.items = items;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }
}

/*
 * Shows one title tab per SingVideo, with the selected one highlighted. onBindViewHolder sets the
 * title, hides the divider after the last tab and attaches a SingVideoClickListener holding the
 * adapter, position and video. That listener changes selectedIndex and reaches the template list
 * through listener cast to ResultCallbackB. videos starts empty, so nothing shows until a list is
 * assigned and the adapter is notified.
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

import app.task.ResultCallbackB;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.SingVideo;

import java.util.ArrayList;
import java.util.List;

public final class SingVideoTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public List<SingVideo> videos;
    public final SingVideoListener listener;
    /**
     * Starts at 0, so the first title is highlighted once videos is filled.
     */
    public int selectedIndex;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SingVideoTitleViewHolder viewHolder = (SingVideoTitleViewHolder) holder;
        SingVideo video = videos.get(position);
        viewHolder.titleView.setText(video.getTitle());

        // Converts 15dp to pixels and applies it in pixel units, so the size matches across screen
        // densities.
        float dpToPx = DeviceUtils.dpToPx(15.0f);
        TextView textView = viewHolder.titleView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx);
        // With 3 videos, only position 2 hides its divider.
        if (position == videos.size() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        // The text and the indicator view are toggled together on every bind, because holders are
        // recycled and their selected state would otherwise carry over.
        if (this.selectedIndex == position) {
            textView.setSelected(true);
            viewHolder.selectedView.setSelected(true);
        } else {
            textView.setSelected(false);
            viewHolder.selectedView.setSelected(false);
        }
        viewHolder.itemView.setOnClickListener(new SingVideoClickListener(this, position, video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SingVideoTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_time_draw_title, parent, false));
    }

    /**
     * Only a ResultCallbackB is accepted, which is what lets SingVideoClickListener cast listener
     * back to it.
     */
    public SingVideoTitleAdapter(Context context, ResultCallbackB callback) {
        this.videos = new ArrayList();
        this.selectedIndex = 0;
        this.context = context;
        this.listener = callback;
    }

    public final class SingVideoTitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View selectedView;
        public final View lineView;

        public SingVideoTitleViewHolder(@NonNull View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            selectedView = v.findViewById(R.id.view);
            lineView = v.findViewById(R.id.viewline);

        }

    }

    public interface SingVideoListener {
    }
}

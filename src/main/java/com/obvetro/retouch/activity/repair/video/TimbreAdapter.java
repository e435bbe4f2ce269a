/*
 * Binds a list of voice timbres to rows, treating the last list entry as an add button rather than
 * a voice. Selection lives in selectedPosition. While it is -1, the row whose id equals
 * defaultVoiceId claims it during binding, so the default voice shows as selected until a tap or
 * an edit changes it. Taps, the add button and long presses are handled by PositionClickListener,
 * MakeClickListener and VoiceLongClickListener. These read this adapter's public fields and cast
 * listener to BlessingVideoMakeActivity.
 */
package com.obvetro.retouch.activity.repair.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.blessing.BlessingVideoTimbreBean;

import java.util.ArrayList;
import java.util.List;

public final class TimbreAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * The last element is drawn as the add button and its data is never read, so a list of n
     * entries shows n-1 voices.
     */
    public List<BlessingVideoTimbreBean> timbres = new ArrayList<>();
    /**
     * -1 means no explicit selection yet; binding may then set it from defaultVoiceId.
     */
    public int selectedPosition = -1;
    /**
     * Id that claims the selection while selectedPosition is -1; at -1 it matches only a voice
     * whose own id is -1.
     */
    public int defaultVoiceId   = -1;
    public final TimbreListener listener;
    
    public TimbreAdapter(Context context, TimbreListener listener) {
        this.context = context;
        this.listener = listener;
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_blessing_video_timbre, parent, false);
        return new TimbreViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimbreViewHolder viewHolder = (TimbreViewHolder) holder;
        // Add-button row: selection, check icon and long press are cleared, because a recycled
        // holder may still carry a voice row's state and listeners.
        if (position == timbres.size() - 1) {
            viewHolder.nameView.setText("  +  ");
            viewHolder.nameView.setSelected(false);
            viewHolder.selectView.setVisibility(View.GONE);
            viewHolder.nameView.setOnClickListener(new MakeClickListener(this));
            viewHolder.nameView.setOnLongClickListener(null);
        } else {
            BlessingVideoTimbreBean timbreBean = timbres.get(position);
            viewHolder.nameView.setText(timbreBean.getVoiceName());
            selectByPosition(position, viewHolder, timbreBean);
            // Each bind creates fresh listeners holding this row's position and bean.
            viewHolder.nameView.setOnClickListener(new PositionClickListener(this, position));
            viewHolder.nameView.setOnLongClickListener(new VoiceLongClickListener(this, timbreBean, position));
        }
    }

    /**
     * 设置选中的音色，根据位置
     */
    private void selectByPosition(int position, TimbreViewHolder viewHolder, BlessingVideoTimbreBean timbreBean) {
        final ImageView img_select = viewHolder.selectView;
        final TextView tv_name = viewHolder.nameView;
        // With an explicit selection only that position is marked. Otherwise the row whose id
        // equals defaultVoiceId becomes the selection as a side effect of binding. For example,
        // defaultVoiceId 7 on the row at position 2 sets selectedPosition to 2, and later binds
        // compare against 2.
        if (this.selectedPosition != -1) {
            if (this.selectedPosition == position) {
                tv_name.setSelected(true);
                img_select.setVisibility(View.VISIBLE);
            } else {
                tv_name.setSelected(false);
                img_select.setVisibility(View.GONE);
            }
        } else {
            if (defaultVoiceId == timbreBean.getId()) {
                this.selectedPosition = position;
                tv_name.setSelected(true);
                img_select.setVisibility(View.VISIBLE);
            } else {
                tv_name.setSelected(false);
                img_select.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Includes the add-button entry, so the add button appears only when the list holds at
        // least one entry.
        return timbres.size();
    }

    public final class TimbreViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView selectView;
        public TimbreViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView   = itemView.findViewById(R.id.tv_name);
            selectView = itemView.findViewById(R.id.img_select);
        }
    }


    public interface TimbreListener {
    }
}

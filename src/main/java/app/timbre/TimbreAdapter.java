/*
 * Binds a list of ChatItemInfo voices into rows showing an image, a name and a description, and
 * keeps one voice selected by its id. The listener passed in is cast to TimbrePopupWindow, and
 * binding the selected row writes into that popup: its selectedItem, the shown voice name and the
 * visible waveform. A row click in TimbreItemClickListener changes selectedId, clears autoPlay and
 * rebinds every row. The next bind of the chosen row then plays the cached voice file or asks the
 * popup to download it, and sets autoPlay back to true.
 */
package app.timbre;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.chat.bean.ChatItemInfo;
import com.obvetro.retouch.activity.repair.chat.pop.TimbreWaveformView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ai.state.ToastHelper;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;

public final class TimbreAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final OnTimbreSelectListener listener;
    /**
     * Id of the chosen voice. The popup and the clear button use -1 when nothing is chosen.
     */
    public int selectedId;
    public List<ChatItemInfo> items = new ArrayList<>();
    /**
     * Row of the last bound item whose id matched selectedId. Rows that don't match leave it
     * unchanged, and the click listener compares against it to ignore taps on the already selected
     * row.
     */
    public int selectedPosition = -1;
    /**
     * While true, binding the selected row never starts audio.
     */
    public boolean autoPlay = true;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View layout = LayoutInflater.from(context).inflate(R.layout.item_chat_room_timbre, parent, false);
        return new TimbreViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimbreViewHolder viewHolder = ((TimbreViewHolder) holder);
        final ChatItemInfo info = items.get(position);

        // Every bind of the matching row repeats this block. That includes storing the id under
        // "CHAT_SELECT_VOICE" and, once after a row click sets autoPlay to false, playing or downloading.
        if (info.getId() == selectedId) {
            selectedPosition = position;
            viewHolder.selectIcon.setVisibility(View.VISIBLE);

            // 同步弹窗中的选中音色；autoPlay 为 false（用户点击后）时播放或下载该音色
            final ChatItemInfo selected = items.get(position);
            // The listener must be a TimbrePopupWindow; any other implementation of the empty
            // interface makes this cast throw ClassCastException.
            final TimbrePopupWindow popup = (TimbrePopupWindow) listener;
            popup.selectedItem = selected;
            TimbreWaveformView waveformView = popup.waveformView;
            TextView selectText = popup.selectText;
            ImageView selectImage = popup.selectImage;
            if (selected != null) {
                SharedPrefsHelper.putValue(selected.getId(), "CHAT_SELECT_VOICE");
                selectImage.setVisibility(View.VISIBLE);
                selectText.setText(selected.getVoiceName());
                waveformView.setVisibility(View.VISIBLE);
                if (!autoPlay) {
                    if (!TextUtils.isEmpty(selected.getVoiceFile())) {
                        // The name keeps the slash before the last path segment. For example, a
                        // voice file ending in /voices/a.mp3 yields timbre/a.mp3, which resolves
                        // inside the timbre_voice directory. TimbrePopupWindow builds the same
                        // name, so both find the same cached file.
                        final String fileName = "timbre" + selected.getVoiceFile().substring(selected.getVoiceFile().lastIndexOf("/"));
                        final File tempFile = new File(FileUtils.getExternalAppDir("timbre_voice"), fileName);
                        // A missing or zero-length file starts a download with a fresh retry
                        // count. The popup plays the file on success if it is still showing.
                        if (!tempFile.exists() || tempFile.length() <= 0) {
                            popup.retryCount = 0;
                            popup.downloadTimbre(fileName, selected.getVoiceFile());
                        } else {
                            if (!autoPlay) {
                                popup.playFile(tempFile);
                            }
                        }
                    } else {
                        ToastHelper.showToast("音频文件不存在~");
                    }
                    autoPlay = true;
                }
            } else {
                SharedPrefsHelper.putValue(-1, "CHAT_SELECT_VOICE");
                selectImage.setVisibility(View.GONE);
                selectText.setText("当前未选择声音");
                waveformView.animating = false;
                waveformView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.selectIcon.setVisibility(View.GONE);
        }

        Glide.with(context).load(info.getVoiceImage()).centerCrop().into(viewHolder.image);
        viewHolder.name.setText(info.getVoiceName());
        viewHolder.desc.setText(info.getVoiceDesc());
        // A new listener is made on every bind so that it carries this bind's position and item.
        viewHolder.itemView.setOnClickListener(
                new TimbreItemClickListener(this, position, info)
        );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public TimbreAdapter(Activity context, int select, OnTimbreSelectListener listener) {
        this.context = context;
        this.selectedId = select;
        this.listener = listener;
    }

    /**
     * Has no methods; the adapter relies on the object behind it being the popup.
     */
    public interface OnTimbreSelectListener {
    }

    public final class TimbreViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        public final TextView name;
        public final TextView desc;
        public final TextView selectIcon;

        public TimbreViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_des);
            selectIcon = itemView.findViewById(R.id.tv_select);
        }
    }
}

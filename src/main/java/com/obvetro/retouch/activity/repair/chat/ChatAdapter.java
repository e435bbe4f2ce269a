/*
 * Binds a list of ChatMessage objects to RecyclerView rows, all inflated from one layout that
 * holds every kind of bubble. onBindViewHolder chooses which views are visible from
 * message.sender, then attaches new listener objects that capture the row's message: long-press
 * popups for copy and delete, a notify icon that resends the text, and a voice row that plays the
 * message's audio. Those listeners reach back through the adapter's context and listener fields
 * and cast listener to ChatRoomActivity.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatMessage;

import com.obvetro.retouch.R;

import java.util.ArrayList;

public final class ChatAdapter extends RecyclerView.Adapter {

    /**
     * Declares no methods; the row listeners cast the stored instance to ChatRoomActivity to call
     * it.
     */
    public interface ChatRoomCallback {
    }

    /**
     * Used to inflate rows, and by the listeners for popups, the clipboard and toasts.
     */
    public final Context context;
    public final ChatRoomCallback listener;

    public ChatAdapter(Context context, ChatRoomCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Backing list read directly by getItemCount and onBindViewHolder; whoever changes it must
     * notify the adapter so that rows are rebound.
     */
    public final ArrayList<ChatMessage> items = new ArrayList<>();

    /**
     * Caches the view lookups of one inflated row so binding does no findViewById; as an inner
     * class it also holds a reference to its adapter.
     */
    public final class ChatViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout voiceLayout;
        public final ConstraintLayout myChatLayout;
        public final ConstraintLayout descriptionLayout;
        public final TextView myChatText;
        public final TextView aiChatText;

        public final TextView timeText;
        public final TextView descriptionText;

        public final ImageView notifyImage;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            voiceLayout = itemView.findViewById(R.id.cl_voice);
            myChatLayout = itemView.findViewById(R.id.cl_my_chat);
            aiChatText = itemView.findViewById(R.id.tv_ai_chat);
            timeText = itemView.findViewById(R.id.tv_time);
            myChatText = itemView.findViewById(R.id.tv_my_chat);
            notifyImage = itemView.findViewById(R.id.img_notifi);

            descriptionLayout = itemView.findViewById(R.id.cl_Description);
            descriptionText = itemView.findViewById(R.id.tv_Description);
        }
    }

    public final int position = -1;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same layout; attachToRoot false lets RecyclerView add the view
        // itself, while parent supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_chat_room, parent, false);

        return new ChatViewHolder(itemView);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder returns only ChatViewHolder.
        ChatViewHolder holder = (ChatViewHolder) viewHolder;
        ChatMessage message = items.get(position);
        // Each case sets the visibility of all four bubble views because holders are recycled; a
        // view left visible by the previous message would otherwise still show.
        switch (message.sender) {
            //AI聊天内容
            case 0:
                holder.descriptionLayout.setVisibility(View.GONE);
                holder.aiChatText.setVisibility(View.VISIBLE);
                holder.myChatLayout.setVisibility(View.GONE);
                // The voice row appears only when there is audio: a duration of 0 hides it, and
                // any other value shows it.
                if (message.duration == 0) {
                    holder.voiceLayout.setVisibility(View.GONE);
                } else {
                    holder.voiceLayout.setVisibility(View.VISIBLE);
                }
                // Shown as plain number text, e.g. a duration of 5 becomes "5".
                holder.timeText.setText(message.duration + "");
                holder.aiChatText.setText(message.text);
                break;
            //我输入的内容
            case 1:
                holder.descriptionLayout.setVisibility(View.GONE);
                holder.aiChatText.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.myChatLayout.setVisibility(View.VISIBLE);
                holder.myChatText.setText(message.text);
                break;
            //描述内容
            case 2:
                holder.descriptionLayout.setVisibility(View.VISIBLE);
                holder.aiChatText.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.myChatLayout.setVisibility(View.GONE);
                holder.descriptionText.setText(message.text);
                break;
        }

        //长按删除复制
        holder.aiChatText.setOnLongClickListener(new AiChatLongClickListener(this, message, holder));
        // Listeners are replaced on every bind so they refer to the message now in this row; both
        // long-press listeners are set whatever the sender, even on views that may be hidden.
        holder.myChatLayout.setOnLongClickListener(new MyChatLongClickListener(this, message, holder));

        //点击通知
        holder.notifyImage.setOnClickListener(new NotifyClickListener(this, message));

        //播放语音
        holder.voiceLayout.setOnClickListener(new VoicePlayClickListener(this, message));
    }

}

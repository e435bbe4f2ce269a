/*
 * Shows a copy and delete popup just above an AI reply bubble when that bubble is long-pressed.
 * ChatAdapter creates one instance on each bind, capturing the adapter (for its context and
 * listener), the bound message and the row's view holder. onLongClick inflates the popup, sends
 * its copy row to the clipboard and its delete row to ChatRoomActivity.deleteMessage, then
 * measures the popup so it can sit just above the bubble.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.ChatMessage;

import com.obvetro.retouch.R;

public final class AiChatLongClickListener implements View.OnLongClickListener {

    public final ChatAdapter adapter;
    public final ChatMessage message;
    public final ChatAdapter.ChatViewHolder holder;

    public AiChatLongClickListener(ChatAdapter adapter, ChatMessage message, ChatAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {

        // Inflated without a parent, so the popup's size comes from the WRAP_CONTENT values passed
        // to PopupWindow below.
        View itemView = LayoutInflater.from(adapter.context).inflate(R.layout.chat_item_pop, null);

        // The last argument makes the popup focusable, so it takes input focus while shown.
        PopupWindow popupWindow = new PopupWindow(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ConstraintLayout cl_copy = itemView.findViewById(R.id.cl_copy);
        ConstraintLayout cl_delete = itemView.findViewById(R.id.cl_delete);
        // Both handlers close the popup first, then act on the message captured at bind time, not
        // on whatever the row shows later.
        cl_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ClipboardManager cmb = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("label", message.text));
                Toast.makeText(adapter.context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        // adapter.listener must be a ChatRoomActivity; any other ChatRoomCallback makes this cast
        // throw ClassCastException.
        cl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ((ChatRoomActivity) adapter.listener).deleteMessage(message);
            }
        });
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);

        //水平位置
        int x = androidx.collection.ColorAndCheckHelpers.dpToPx(adapter.context, 10.0F);

        int[] aiChatLoc = new int[2];
        holder.aiChatText.getLocationOnScreen(aiChatLoc);

        // measure(0, 0) passes UNSPECIFIED specs, so the popup reports its natural height before
        // it is shown; without this call getMeasuredHeight is 0 and the popup would cover the
        // bubble.
        itemView.measure(0, 0);//测量弹窗高度
        int height = itemView.getMeasuredHeight();

        //垂直位置
        int y = aiChatLoc[1] - height;

        // With START|TOP, x is a fixed offset from the left edge, and y is the bubble's top minus
        // the popup's height, so the popup's bottom meets the bubble's top; e.g. a bubble top of
        // 800 px and a popup height of 120 px give y = 680.
        popupWindow.showAtLocation(holder.itemView, Gravity.START | Gravity.TOP, x, y);
        // Returning true marks the long press as consumed.
        return true;
    }
}

package com.obvetro.retouch.activity.repair.chat;

import android.view.View;

/**
 * Sends a message's content again through the activity with the flag set to true; the listener
 * must be a ChatRoomActivity.
 */
public final class NotifyClickListener implements View.OnClickListener {

    public final ChatAdapter adapter;

    public NotifyClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String content = adapter.items.get(adapter.position).content;
        ((ChatRoomActivity) adapter.listener).sendMessage(content, true);
    }
}

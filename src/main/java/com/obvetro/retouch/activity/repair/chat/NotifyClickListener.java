/*
 * Resends a message's text when the notify icon on its row is tapped, by calling
 * ChatRoomActivity.sendMessage with the text and true; the adapter's listener must be a
 * ChatRoomActivity for the cast to succeed.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.view.View;

import app.chat.ChatMessage;

public final class NotifyClickListener implements View.OnClickListener {

    public final ChatAdapter adapter;
    public final ChatMessage message;

    public NotifyClickListener(ChatAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        String content = message.text;
        ((ChatRoomActivity) adapter.listener).sendMessage(content, true);
    }
}

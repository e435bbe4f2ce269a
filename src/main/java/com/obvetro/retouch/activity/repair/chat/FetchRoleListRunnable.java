/*
 * Fetches the chat role list from AiApiClient and posts it to ChatRoomActivity's messageHandler as
 * code 14, with the list in obj. A TaskException posts an empty code 15 instead. No other state on
 * the activity is touched.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.os.Message;

import java.util.ArrayList;

import app.ai.state.TaskException;

import app.util.AiApiClient;

public final class FetchRoleListRunnable implements Runnable {
    public final ChatRoomActivity activity;

    public FetchRoleListRunnable(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            ArrayList chatRoles = AiApiClient.getInstance().getChatRoles();
            Message message = this.activity.messageHandler.obtainMessage();
            message.what = 14;
            message.obj = chatRoles;
            this.activity.messageHandler.sendMessage(message);
        } catch (TaskException e) {
            this.activity.messageHandler.sendEmptyMessage(15);
        }
    }
}

/*
 * Fetches one chat role record from AiApiClient and posts it as code 7 with the record in obj, or
 * an empty code 8 on TaskException. Unlike ChatTestRunnable, it does not check the record for null
 * before posting it.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.os.Message;

import app.ai.state.TaskException;

import app.util.AiApiClient;

import app.chat.VideoRecord;

public final class FetchRoleRunnable implements Runnable {
    public final ChatRoomActivity activity;

    public FetchRoleRunnable(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            VideoRecord record = AiApiClient.getInstance().fetchChatRole();
            Message message = this.activity.messageHandler.obtainMessage();
            message.what = 7;
            message.obj = record;
            this.activity.messageHandler.sendMessage(message);
        } catch (TaskException e) {
            this.activity.messageHandler.sendEmptyMessage(8);
        }
    }
}

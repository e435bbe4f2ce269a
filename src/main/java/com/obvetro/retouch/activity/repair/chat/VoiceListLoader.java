/*
 * Fetches the chat role list from RemoteApi and reports the outcome to RepairChatRoomActivity
 * through its handler, so the result is handled on that handler's thread. On success it posts what
 * 0 with the list as obj; a TaskException posts an empty message with what 1.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.os.Message;

import app.ai.state.TaskException;
import app.util.RemoteApi;

import java.util.ArrayList;

public final class VoiceListLoader implements Runnable {

    public final RepairChatRoomActivity activity;

    public VoiceListLoader(RepairChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        try {

            ArrayList response = RemoteApi.getInstance().getChatRoles();

            // obtainMessage takes a pooled Message that already targets this handler.
            Message message = activity.handler.obtainMessage();
            message.what = 0;
            message.obj = response;
            activity.handler.sendMessage(message);

        } catch (TaskException e) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}

/*
 * Creates the user's chat role through AiApiClient on the calling thread and reports back through
 * ChatRoomActivity's messageHandler. On success it stores the record in activity.myUser. If save
 * is set, it inserts the record locally and posts code 5 with the record; otherwise it updates the
 * stored record and dismisses the progress dialog itself. A null record and a TaskException both
 * post code 6 with no payload.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.os.Message;

import app.ai.state.TaskException;

import app.data.RetouchDao;

import app.util.AiApiClient;

import app.chat.VideoRecord;

public final class ChatTestRunnable implements Runnable {
    public final ChatRoomActivity activity;
    public final String name;
    public final int roleId;
    public final int sceneType;
    public final boolean save;
    public final String token;
    public final String voiceType;

    /**
     * The arguments after activity come in the order sceneType, name, token, roleId, voiceType,
     * save. createUserRole takes them in a different order: sceneType, roleId, name, token,
     * voiceType, save.
     */
    public ChatTestRunnable(ChatRoomActivity activity, int sceneType, String name, String token, int roleId, String voiceType, boolean save) {
        this.activity = activity;
        this.sceneType = sceneType;
        this.name = name;
        this.token = token;
        this.roleId = roleId;
        this.voiceType = voiceType;
        this.save = save;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            VideoRecord record = AiApiClient.getInstance().createUserRole(this.sceneType, this.roleId, this.name, this.token, this.voiceType, this.save);
            if (record != null) {
                // This is set before any message is posted, so the handler already sees myUser
                // when code 5 arrives.
                this.activity.myUser = record;
                if (this.save) {
                    RetouchDao.getInstance().insertChatUser(record);
                    Message message = this.activity.messageHandler.obtainMessage();
                    message.what = 5;
                    message.obj = record;
                    this.activity.messageHandler.sendMessage(message);
                } else {
                    RetouchDao.getInstance().updateChatUser(record);
                    this.activity.progressDialog.dismissDialog();
                }
            } else {
                this.activity.messageHandler.sendEmptyMessage(6);
            }
        } catch (TaskException e) {
            this.activity.messageHandler.sendEmptyMessage(6);
        }
    }
}

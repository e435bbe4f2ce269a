/*
 * Plays a message's voice audio when the voice row on its row is tapped.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

import app.chat.ChatMessage;

public final class VoicePlayClickListener implements View.OnClickListener {

    public final ChatAdapter adapter;
    public final ChatMessage message;

    public VoicePlayClickListener(ChatAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        String voiceUrl = message.voicePath;
        ChatRoomActivity activity = (ChatRoomActivity) adapter.listener;
        // One AsyncPlayer is created on first use and kept on the activity, so all rows share it;
        // calling play() on it stops any sound still playing before starting the new one.
        if (activity.player == null) {
            activity.player = new AsyncPlayer("CHAT_ROOM");
        }
        // voicePath is parsed into a Uri as it stands and played once, without looping, on the
        // music stream.
        activity.player.play(activity, Uri.parse(voiceUrl), false, AudioManager.STREAM_MUSIC);
    }
}

/*
 * Listener for ChatSetupDialog. On its clear action, it switches the chat room to another AI role
 * and rebuilds the user with the gender, duration and text captured at construction.
 */
package app.chatroom;

import app.chat.BlessingVideoInfo;
import app.ai.state.AppState;
import app.timbre.ChatSetupDialog;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

public final class VoiceSendTask implements ChatSetupDialog.Listener {
    public final ChatRoomActivity chatRoom;
    public final String gender;
    public final String endearment;
    public final int duration;
    public final String text;

    public VoiceSendTask(ChatRoomActivity activity, String gender, int duration, String text) {
        this.chatRoom = activity;
        this.gender = gender;
        // The endearment is fixed by the constructor rather than passed in, so every instance
        // sends the same value to createOrUpdateUser.
        this.endearment = "亲爱的";
        this.duration = duration;
        this.text = text;
    }

    @Override
    public final void onClearClicked() {
        ChatRoomActivity activity = chatRoom;
        // Pick the first role whose gender differs from the current one
        for (BlessingVideoInfo media : AppState.mediaItems) {
            if (!gender.equals(media.link)) {
                activity.aiRole = media;
                activity.createOrUpdateUser(media.sortOrder, duration, endearment, gender, text, true);
                return;
            }
        }
    }
}

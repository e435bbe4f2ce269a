/*
 * Handles the auto-play switch in the chat room setup popup. It turns the checked state into 1 or
 * 0, saves it under the CHAT_AUTOMATIC_PLAY preference key and copies it into the activity's
 * autoPlay field.
 */
package app.timbre;

import android.widget.CompoundButton;

import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

import app.util.SharedPrefsHelper;

public final class AutoPlayCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ChatRoomSetupPopup.Host host;

    public AutoPlayCheckListener(ChatRoomSetupPopup.Host host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int mode = isChecked ? 1 : 0;
        // The host is cast to ChatRoomActivity, so any other Host implementation fails here with a
        // ClassCastException.
        ChatRoomActivity activity = (ChatRoomActivity) host;
        SharedPrefsHelper.putValue(mode, "CHAT_AUTOMATIC_PLAY");
        activity.autoPlay = mode;
    }
}

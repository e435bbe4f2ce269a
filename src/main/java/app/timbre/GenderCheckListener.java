/*
 * Handles the screen-mode switch in the chat room setup popup. It saves 1 or 0 under the
 * CHAT_SCREEN preference, copies that value into chatScreenMode and passes the checked flag to
 * chatRecycler.setFadingEdgeLength. It hides chatTopImage when checked and shows it when
 * unchecked. The host must be a ChatRoomActivity.
 */
package app.timbre;

import android.view.View;
import android.widget.CompoundButton;

import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

import app.util.SharedPrefsHelper;

public final class GenderCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ChatRoomSetupPopup.Host host;

    public GenderCheckListener(ChatRoomSetupPopup.Host host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int mode = isChecked ? 1 : 0;
        ChatRoomActivity activity = (ChatRoomActivity) host;
        SharedPrefsHelper.putValue(mode, "CHAT_SCREEN");
        activity.chatScreenMode = mode;
        activity.chatRecycler.setFadingEdgeLength(isChecked);
        if (isChecked) {
            activity.chatTopImage.setVisibility(View.GONE);
        } else {
            activity.chatTopImage.setVisibility(View.VISIBLE);
        }
    }
}

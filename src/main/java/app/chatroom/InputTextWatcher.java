/*
 * Swaps the chat input's voice and send buttons as the user types, so that after each change
 * exactly one of the two is visible.
 */
package app.chatroom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

public final class InputTextWatcher implements TextWatcher {
    public final ChatRoomActivity activity;

    public InputTextWatcher(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text is trimmed first, so input made only of spaces or newlines counts as empty. For
        // example, "  " gives hasText false, which keeps the voice button shown and the send
        // button hidden.
        boolean hasText = !s.toString().trim().isEmpty();
        ChatRoomActivity act = activity;
        if (hasText) {
            act.voiceButton.setVisibility(View.GONE);
            act.sendButton.setVisibility(View.VISIBLE);
        } else {
            act.voiceButton.setVisibility(View.VISIBLE);
            act.sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

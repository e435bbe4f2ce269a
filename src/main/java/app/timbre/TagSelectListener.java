package app.timbre;

import com.obvetro.retouch.activity.repair.chat.flow.FlowLayout;

public final class TagSelectListener implements FlowLayout.FlowSelectListener {
    public final ChatRoomInfoPopup owner;

    public TagSelectListener(ChatRoomInfoPopup owner) {
        this.owner = owner;
    }

    /**
     * Appends the tapped tag to the hobby text with no separator. index must be within owner.tags.
     */
    @Override
    public void onSelect(int index) {
        ChatRoomInfoPopup popup = owner;
        String text = popup.hobbyInput.getText().toString();
        popup.hobbyInput.setText(text + popup.tags[index]);
    }
}

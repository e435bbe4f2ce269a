/*
 * Responds to a confirm dialog. On confirm it asks for RECORD_AUDIO through
 * PermissionRequestRegistry with request code 0, passing ShowPopupTask and PermissionDeniedTask as
 * the two outcome actions. Cancel does nothing.
 */
package app.chatroom;

import app.ai.state.ConfirmCallback;
import app.util.PermissionRequestRegistry;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

public final class RecordPermissionCallback implements ConfirmCallback {
    public final ChatRoomActivity activity;

    public RecordPermissionCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        int defaultNone = ChatRoomActivity.DEFAULT_NONE;
        ChatRoomActivity activity = this.activity;
        PermissionRequestRegistry.requestPermissions(0, activity, new ShowPopupTask(activity), new PermissionDeniedTask(activity),
                new String[]{"android.permission.RECORD_AUDIO"});
    }
}

/*
 * Runnable that shows a toast with the check_rec_permission string from the activity's resources.
 * RecordPermissionCallback hands it to the audio permission request as its second action.
 */
package app.chatroom;

import app.ai.state.ToastHelper;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

public final class PermissionDeniedTask implements Runnable {
    public final ChatRoomActivity activity;

    public PermissionDeniedTask(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastHelper.showToast(activity.getResources().getString(R.string.check_rec_permission));
    }
}

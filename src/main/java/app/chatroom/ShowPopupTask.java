/*
 * Opens the activity's VoicePopupWindow at the bottom of the chat root view and dims the screen
 * behind it. It then clears isRecording and schedules a delayed task on a new Handler.
 */
package app.chatroom;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import app.timbre.VoicePopupWindow;
import com.obvetro.retouch.activity.repair.NumberMemoryWrongTask;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

public final class ShowPopupTask implements Runnable {
    public final ChatRoomActivity activity;

    public ShowPopupTask(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChatRoomActivity act = activity;
        VoicePopupWindow popup = act.waveformHelper;
        popup.showAsDropDown(act.rootView, 0, 0, Gravity.BOTTOM);
        // Dim the window behind the popup
        Activity popupActivity = popup.activity;
        WindowManager.LayoutParams lp = popupActivity.getWindow().getAttributes();
        lp.alpha = 0.1f;
        popupActivity.getWindow().setAttributes(lp);
        act.isRecording = false;
        // Both the Handler and the posted runnable are kept in activity fields. That keeps them
        // reachable after this method returns, for example to remove pendingCancel from
        // timerHandler before the 500 ms delay runs out.
        act.timerHandler = new Handler();
        act.pendingCancel = new NumberMemoryWrongTask(act, 3);
        act.timerHandler.postDelayed(act.pendingCancel, 500);
    }
}

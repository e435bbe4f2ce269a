/*
 * Fetches the chat voices from AiApiClient and filters them by the gender held in the activity's
 * aiRole.link. It then shows them in a TimbrePopupWindow anchored to the bottom of the chat root
 * view. run makes the API call on whichever thread runs it and switches to the UI thread through
 * runOnUiThread. On success it shows the popup; if the fetch throws TaskException, it shows an
 * error toast instead.
 */
package app.chatroom;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;
import app.timbre.TimbrePopupWindow;
import app.util.AiApiClient;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;
import com.obvetro.retouch.activity.repair.chat.bean.ChatVoiceInfo;

import java.util.ArrayList;
import java.util.List;

public final class LoadVoiceTask implements Runnable {
    public final ChatRoomActivity activity;

    public LoadVoiceTask(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChatRoomActivity act = activity;
        try {
            List<ChatVoiceInfo> chatVoicesList = AiApiClient.getInstance().getChatVoices();
            ArrayList voiceList = new ArrayList<>();
            // Keep only the voices matching the role's gender
            if (chatVoicesList != null && !chatVoicesList.isEmpty()) {
                for (ChatVoiceInfo info : chatVoicesList) {
                    // Each info whose type names the same gender as aiRole.link contributes all of
                    // its items, and infos of any other type are skipped. A null or empty
                    // response, or a link that matches neither branch, leaves voiceList empty, and
                    // the popup still opens with no voices.
                    if ("男声".equals(info.getType()) && "男".equals(act.aiRole.link)) {
                        voiceList.addAll(info.getItem());
                    } else if ("女声".equals(info.getType()) && "女".equals(act.aiRole.link)) {
                        voiceList.addAll(info.getItem());
                    }
                }
            }
            // The popup is built here, off the UI thread, and stored on the activity. The
            // UI-thread runnable below then reads it back from sharePopup.
            act.sharePopup = new TimbrePopupWindow(act, voiceList);
            act.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TimbrePopupWindow popup = act.sharePopup;
                    ConstraintLayout rootView = act.rootView;
                    popup.setAnimationStyle(R.style.PopupAnimation);
                    popup.showAsDropDown(rootView, 0, 0, Gravity.BOTTOM);
                    Activity popupActivity = popup.activity;
                    WindowManager.LayoutParams lp = popupActivity.getWindow().getAttributes();
                    // Setting alpha to 0.1 on the host activity window's attributes dims the
                    // screen behind the popup while it shows.
                    lp.alpha = 0.1f;
                    popupActivity.getWindow().setAttributes(lp);
                }
            });
        } catch (TaskException e) {
            act.runOnUiThread(new ShowVoiceErrorTask());
        }
    }

    /**
     * Posted to the UI thread when getChatVoices throws TaskException; it only shows a fixed
     * toast.
     */
    public static final class ShowVoiceErrorTask implements Runnable {
        @Override
        public final void run() {
            ToastHelper.showToast("获取音色失败~");
        }
    }
}

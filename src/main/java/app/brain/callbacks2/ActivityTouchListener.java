/*
 * Handles touches for two screens chosen by mode. In mode 0, ACTION_DOWN taps in the hand-eye game
 * become a two-step stop. The first tap clears gameView.running, which halts dot A in
 * BallAnimationListener; the second clears gameView.paused, which halts dot B, and schedules
 * ActionRunnable mode 2 to score the round. Any other mode drives press-to-record voice input in
 * the chat room: a press checks the microphone permission, and a release dismisses the waveform
 * popup, sets showVoiceHint from the vertical drag and calls finishVoiceInput.
 */
package app.brain.callbacks2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.task.TimerPage;
import app.dialog.PermissionApplyDialog;
import app.user.PermissionUtils;
import app.chatroom.PermissionDeniedTask;
import app.chatroom.RecordPermissionCallback;
import app.chatroom.ShowPopupTask;
import app.timbre.VoicePopupWindow;
import app.util.PermissionRequestRegistry;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

public final class ActivityTouchListener implements View.OnTouchListener {
    public final int mode;
    public final BaseActivity activity;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                HandEyeCoordinationGameActivity activity = (HandEyeCoordinationGameActivity) this.activity;
                // Taps are ignored, and left unconsumed, while the presenter is not running.
                if (event.getAction() == MotionEvent.ACTION_DOWN && ((TimerPage) activity.presenter).running) {
                    // first tap stops the first dot, second tap stops the second one and scores the round
                    if (activity.touchCount == 0) {
                        activity.gameView.running = false;
                        activity.touchCount = 1;
                    } else if (activity.touchCount == 1) {
                        activity.gameView.paused = false;
                        // touchCount becomes 2, so further taps are consumed but change nothing
                        // until ViewCleanupRunnable resets it to 0.
                        activity.touchCount++;
                        activity.handler.postDelayed(new ActionRunnable(activity, 2), 100L);
                    }
                    return true;
                }
                return false;
            default:
                ChatRoomActivity chatActivity = (ChatRoomActivity) this.activity;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("CHAT_ROOM", "Record: Action down");
                    // The press position is stored in scale so it can be compared with the release
                    // position.
                    chatActivity.scale = event.getRawY();
                    // Without RECORD_AUDIO, a PermissionApplyDialog with RecordPermissionCallback
                    // is shown first; with it, the registry request runs ShowPopupTask or
                    // PermissionDeniedTask.
                    if (!PermissionUtils.hasPermission("android.permission.RECORD_AUDIO")) {
                        new PermissionApplyDialog(chatActivity, chatActivity.getString(R.string.permission_hint_MIC), new RecordPermissionCallback(chatActivity)).show();
                    } else {
                        PermissionRequestRegistry.requestPermissions(0, chatActivity, new ShowPopupTask(chatActivity), new PermissionDeniedTask(chatActivity), new String[]{"android.permission.RECORD_AUDIO"});
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Log.i("CHAT_ROOM", "Record: Action up");
                        VoicePopupWindow voicePopupWindow = chatActivity.waveformHelper;
                        if (voicePopupWindow.isShowing()) {
                            voicePopupWindow.dismiss();
                        }
                        float rawY = event.getRawY();
                        // a swipe up by more than 200px cancels the recording
                        if (Math.abs(chatActivity.scale - rawY) > 200.0f) {
                            if (chatActivity.scale - rawY > 0.0f) {
                                chatActivity.showVoiceHint = false;
                            }
                        } else {
                            chatActivity.showVoiceHint = true;
                        }
                        chatActivity.finishVoiceInput();
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        Log.i("CHAT_ROOM", "Record: Action cancel");
                        chatActivity.finishVoiceInput();
                    } else {
                        return false;
                    }
                }
                return true;
        }
    }

    public ActivityTouchListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}

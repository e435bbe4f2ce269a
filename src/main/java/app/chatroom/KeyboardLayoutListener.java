package app.chatroom;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ChatRoomActivity activity;

    public KeyboardLayoutListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        Rect frame = new Rect();
        ChatRoomActivity act = activity;
        act.rootView.getWindowVisibleDisplayFrame(frame);
        // The first layout pass records the full visible height
        if (act.layoutPass == 1) {
            // layoutPass increases on every pass, so fullHeight keeps the first pass's height and
            // later passes never overwrite it.
            act.fullHeight = frame.bottom - frame.top;
        }
        act.visibleHeight = frame.bottom - frame.top;
        // For example, fullHeight 2000 and current height 1200 give a bottom height of 800.
        act.bottomLayoutParams.height = act.fullHeight - act.visibleHeight;
        // lastVisibleHeight holds the previous pass's height; nothing is redone unless the height
        // changed.
        if (act.lastVisibleHeight != act.visibleHeight) {
            if (act.chatScreenMode == 0) {
                if (act.lastVisibleHeight > act.visibleHeight) {
                    act.chatTopImage.setVisibility(View.GONE);
                } else {
                    act.chatTopImage.setVisibility(View.VISIBLE);
                }
            }
            // The guard keeps getItemCount() - 1 non-negative.
            if (act.chatAdapter != null && act.chatAdapter.getItemCount() > 0) {
                act.layoutManager.scrollToPosition(act.chatAdapter.getItemCount() - 1);
            }
            act.bottomView.requestLayout();
        }
        act.lastVisibleHeight = act.visibleHeight;
        act.layoutPass++;
    }
}

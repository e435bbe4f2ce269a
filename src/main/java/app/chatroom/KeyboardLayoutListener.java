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
        Rect r = new Rect();
        ChatRoomActivity act = activity;
        act.rootView.getWindowVisibleDisplayFrame(r);
        // The first layout pass records the full visible height
        if (act.mode == 1) {
            // mode increases on every pass, so offset keeps the first pass's height and later
            // passes never overwrite it.
            act.offset = r.bottom - r.top;
        }
        act.loadedCount = r.bottom - r.top;
        // For example, offset 2000 and current height 1200 give a bottom height of 800.
        act.bottomLayoutParams.height = act.offset - act.loadedCount;
        // pageIndex holds the previous pass's height; nothing is redone unless the height changed.
        if (act.pageIndex != act.loadedCount) {
            if (act.chatScreenMode == 0) {
                if (act.pageIndex > act.loadedCount) {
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
        act.pageIndex = act.loadedCount;
        act.mode++;
    }
}

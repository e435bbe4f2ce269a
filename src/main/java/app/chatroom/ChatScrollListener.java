/*
 * Watches the chat list's scrolling and, once the first item is visible, starts one background
 * task on the shared TaskExecutor to load older messages into the activity.
 */
package app.chatroom;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brain.callbacks2.ActionRunnable;
import app.ai.state.TaskExecutor;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

public final class ChatScrollListener extends RecyclerView.OnScrollListener {
    public final ChatRoomActivity activity;

    public ChatScrollListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        ChatRoomActivity act = activity;
        // Load older history once the list is scrolled to the top
        if (act.sentCount > act.receivedCount && !act.historyLoaded && act.layoutManager.findFirstVisibleItemPosition() == 0) {
            // The flag is set before submitting because onScrolled fires many times during a
            // single drag. Without it, each event at position 0 would queue the same load again.
            // The load also requires sentCount to be above receivedCount.
            act.historyLoaded = true;
            TaskExecutor.getInstance().submit(new ActionRunnable(act, 4));
        }
    }
}

/*
 * Reloads the first page of chat history and then posts code 0 with arg1 set to 1 to
 * ChatRoomActivity's messageHandler. It resets the paging state and reads pageSize rows from
 * offset 0. It then reverses those rows and counts all of the current user's CHAT_HISTORY rows
 * into sentCount.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.database.Cursor;
import android.os.Message;

import java.util.Collections;

import app.data.RetouchDao;

import app.user.UserHelper;

public final class LoadHistoryRunnable implements Runnable {
    public final ChatRoomActivity activity;

    public LoadHistoryRunnable(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // clear() empties the old list object before it is replaced, so anything else still
        // holding that object also sees it empty.
        this.activity.messages.clear();
        this.activity.historyPage = 1;
        this.activity.messages = RetouchDao.getInstance().queryChatHistory(0, this.activity.pageSize);
        this.activity.receivedCount = this.activity.messages.size();
        // Reversed in place, so the page is kept in the opposite order to the one the query
        // returned.
        Collections.reverse(this.activity.messages);
        this.activity.totalCount = 0;
        Cursor cursor = RetouchDao.getInstance().database
                .query("CHAT_HISTORY", null, "user_id=?", new String[]{"" + UserHelper.getCurrentUser().getId()}, null, null, null);
        try {
            // This counts every row for the user, not just the loaded page; the finally block
            // closes the cursor even if getCount throws.
            this.activity.sentCount = cursor.getCount();
        } finally {
            cursor.close();
        }
        Message message = this.activity.messageHandler.obtainMessage();
        message.what = 0;
        message.arg1 = 1;
        this.activity.messageHandler.sendMessage(message);
    }
}

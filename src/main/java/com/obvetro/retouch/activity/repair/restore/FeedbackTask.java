/*
 * A Runnable that, when run, submits one satisfaction-feedback entry with the given type and
 * content through RemoteApi's submitFeedback.
 */
package com.obvetro.retouch.activity.repair.restore;

import app.util.RemoteApi;

final class FeedbackTask implements Runnable {
    private final int type;
    private final String content;

    FeedbackTask(int type, String content) {
        this.type = type;
        this.content = content;
    }

    @Override
    public void run() {
        RemoteApi.getInstance().submitFeedback(null, type, "满意度反馈", content);
    }
}

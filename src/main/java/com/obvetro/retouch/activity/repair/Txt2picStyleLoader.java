/*
 * Loads style info and reports through the activity's handler: 295 with the StyleInfo in obj on
 * success, or an empty 294 when a TaskException is thrown.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;

import app.ai.state.TaskException;
import app.util.AiApiClient;

import com.obvetro.retouch.model.StyleInfo;

public final class Txt2picStyleLoader implements Runnable {
    public final Txt2picActivity activity;

    @Override
    public void run() {
        Txt2picActivity activity = this.activity;
        try {
            AiApiClient.getInstance();
            StyleInfo styleInfo = AiApiClient.getStyleInfo();
            Message message = activity.handler.obtainMessage();
            message.what = 295;
            message.obj = styleInfo;
            activity.handler.sendMessage(message);
        } catch (TaskException e) {
            // The failure message carries no detail; the stack trace is only printed.
            activity.handler.sendEmptyMessage(294);
            e.printStackTrace();
        }
    }

    public Txt2picStyleLoader(Txt2picActivity activity) {
        this.activity = activity;
    }
}

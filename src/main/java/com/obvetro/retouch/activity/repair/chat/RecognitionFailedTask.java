/*
 * Runnable that shows a speech-recognition-failed toast, posted on the UI thread.
 */
package com.obvetro.retouch.activity.repair.chat;

import app.ai.state.ToastHelper;

public final class RecognitionFailedTask implements Runnable {
    @Override
    public final void run() {
        ToastHelper.showToast("语音识别失败，请重试");
    }
}

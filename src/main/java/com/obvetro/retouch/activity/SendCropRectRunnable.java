/*
 * Runs on a TaskExecutor thread: fetches the face rectangle for the original image file and
 * delivers it to the activity's main-looper handler.
 */
package com.obvetro.retouch.activity;

import android.graphics.RectF;
import android.os.Message;

import app.util.AiApiClient;

public final class SendCropRectRunnable implements Runnable {
    public final LoadCropRectRunnable outer;

    public SendCropRectRunnable(LoadCropRectRunnable outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        RectF body = AiApiClient.getInstance().getFaceRect(outer.activity.imagePath);
        Message mMessage = outer.activity.uiHandler.obtainMessage();
        //人脸区域结果
        mMessage.what = 10;
        mMessage.obj = body;
        outer.activity.uiHandler.sendMessage(mMessage);
    }
}

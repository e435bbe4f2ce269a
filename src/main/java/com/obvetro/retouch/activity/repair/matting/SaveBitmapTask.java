/*
 * Runs on a worker thread. It writes the edited bitmap as PNG to the activity's imagePath, then
 * posts that path to uiHandler so the main thread learns the file changed.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.graphics.Bitmap;
import android.os.Message;

import app.util.FileUtils;

public final class SaveBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final EditBoardListener listener;

    public SaveBitmapTask(EditBoardListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // The path is read once, so the write and the posted message name the same file.
        String imagePath = listener.activity.imagePath;
        FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, bitmap, imagePath);
        MattingActivity activity = this.listener.activity;

        Message message = activity.uiHandler.obtainMessage();
        message.what = 4101;
        message.obj = imagePath;
        activity.uiHandler.sendMessage(message);
    }
}

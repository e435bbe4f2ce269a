/*
 * Runs off the main thread to build a photo card and pass it to the remote API. The card is the
 * image at imagePath, loaded with its orientation applied, combined with the activity's qrBitmap.
 * The returned string is posted to the activity's repair handler as message 8 on success or 9 on
 * failure, with mode in arg1, and the handler turns these into save or share toasts.
 */
package app.photo.task;

import android.os.Message;
import android.text.TextUtils;

import app.ai.state.TaskException;
import app.util.ImageUtils;
import app.util.ImageUtils2;
import app.util.RemoteApi;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;

public final class ExportImageTask implements Runnable {
    public final AllPicActivity activity;
    public final String imagePath;
    public final int mode;

    public ExportImageTask(AllPicActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
        // The only constructor sets mode to 0. In the repair handler, arg1 0 on message 8 means
        // the returned path is copied into the pictures folder.
        mode = 0;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        AllPicActivity activity = this.activity;

        try {
            String s = RemoteApi.getInstance().restoreImage(
                    ImageUtils.buildPhotoCard(ImageUtils.loadBitmapWithOrientation(imagePath), activity.qrBitmap));
            // A null or empty result is reported as message 9.
            if (!TextUtils.isEmpty(s)) {
                Message msg = activity.repairHandler.obtainMessage();
                msg.what = 8;
                msg.obj = s;
                msg.arg1 = mode;
                activity.repairHandler.sendMessage(msg);
            } else {
                Message msg = activity.repairHandler.obtainMessage();
                msg.what = 9;
                msg.obj = s;
                msg.arg1 = mode;
                activity.repairHandler.sendMessage(msg);
            }
        } catch (TaskException e) {
            // Only TaskException is turned into a failure message here, carrying the exception
            // text as obj. Any other exception is not caught in this method.
            Message msg = activity.repairHandler.obtainMessage();
            Object message = e.getMessage();
            msg.obj = message;
            msg.what = 9;
            msg.arg1 = mode;
            activity.repairHandler.sendMessage(msg);
        }
    }
}

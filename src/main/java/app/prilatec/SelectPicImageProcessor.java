/*
 * Sends the image at activity.outputPath to requestCartoon, decodes the Base64 reply into a bitmap
 * and redraws it with createCanvasBitmap. It then overwrites outputPath with the result as a JPEG
 * and starts the task. Every failure posts code 258 with the same text to uiHandler for the screen
 * to report.
 */
package app.prilatec;

import android.graphics.Bitmap;
import android.os.Message;

import app.ai.state.TaskException;
import app.util.ImageUtils2;
import app.util.RemoteApi;
import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicActivity;

import java.io.FileOutputStream;

public final class SelectPicImageProcessor implements Runnable {

    /** Scope capture: the host activity the lambda used to reach through. */
    public final PrilaTecSelectPicActivity activity;

    public SelectPicImageProcessor(PrilaTecSelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One Message is obtained up front, and each path sends it at most once, because a Message
        // cannot be queued twice.
        Message msg = activity.uiHandler.obtainMessage();
        try {
            String base64 = RemoteApi.getInstance().requestCartoon(activity.outputPath);
            if (base64.isEmpty()) {
                msg.what = 258;
                msg.obj = "图片处理失败";
                activity.uiHandler.sendMessage(msg);
                return;

            }
            Bitmap bp = ImageUtils2.decodeBase64ToBitmap(base64);

            // A null bitmap, or one reporting no bytes, counts as a failed decode.
            if (bp == null || bp.getByteCount() <= 0) {
                msg.what = 258;
                msg.obj = "图片处理失败";
                activity.uiHandler.sendMessage(msg);
                return;
            } else {
                bp = ImageUtils2.createCanvasBitmap(bp);
            }

            try {
                // The processed JPEG is written at full quality to outputPath before
                // startPrilaTecTask is called.
                try (FileOutputStream fos = new FileOutputStream(activity.outputPath)) {
                    bp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
                // This is called only after try-with-resources has closed the stream, so the file
                // is fully written when the task starts. Any exception thrown here also ends in
                // code 258.
                PrilaTecSelectPicActivity.startPrilaTecTask(activity);
            } catch (Exception e) {
                msg.what = 258;
                msg.obj = "图片处理失败";
                activity.uiHandler.sendMessage(msg);
            }
        } catch (TaskException e) {
            msg.what = 258;
            msg.obj = "图片处理失败";
            activity.uiHandler.sendMessage(msg);
        }
    }
}

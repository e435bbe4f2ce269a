/*
 * Draws the activity's loaded bitmap near the bottom-right corner of the image at imagePath,
 * passes the result to RemoteApi.restoreImage, and reports back to the activity's handler. A
 * non-empty returned path is sent as 310 with that path. An empty path or a TaskException is sent
 * as 311, and the exception adds its message. No views are touched here; results reach the UI only
 * through handler messages.
 */
package app.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obvetro.retouch.activity.repair.poster.BlessingInfoActivity;
import com.obvetro.retouch.client.RetouchApp;

import app.ai.state.TaskException;

import app.util.ImageUtils2;
import app.util.RemoteApi;

public final class PosterSaveTask implements Runnable {

    public final BlessingInfoActivity activity;
    public final String imagePath;

    public PosterSaveTask(BlessingInfoActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        final BlessingInfoActivity act = this.activity;
        try {
            RemoteApi remoteApi = RemoteApi.getInstance();
            Bitmap background = ImageUtils2.loadBitmapWithOrientation(imagePath);

            // 1. 确定修复和绘制后的图片尺寸
            Bitmap watermarkBitmap = act.loadedBitmap;
            Bitmap enhancedBitmap = null;
            // If decoding returns null, nothing is drawn and restoreImage receives null.
            if (background != null) {
                int width = background.getWidth();
                int height = background.getHeight();

                Context context = RetouchApp.appContext;
                float watermarkSizeInDp = 10;
                DisplayMetrics metrics = new DisplayMetrics();
                // Without a context or window manager the metrics keep their default values, and
                // density and logoPx follow from those.
                if (context != null) {
                    WindowManager windowManager = (WindowManager) context.getSystemService("window");
                    if (windowManager != null) {
                        windowManager.getDefaultDisplay().getMetrics(metrics);
                    }
                }
                float logoPx = watermarkSizeInDp * metrics.density;
                // 2. 创建可变范围的Bitmap用于绘制
                enhancedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // Drawing targets a new ARGB_8888 bitmap of the same size, which a Canvas can
                // write to, and the background is copied in at the origin first.
                Canvas canvas = new Canvas(enhancedBitmap);

                // 绘制背景图片
                canvas.drawBitmap(background, 0, 0, null);

                // 计算水印绘制位置（右下角）
                float padding = width * 0.05f; // 距离右下角的边距
                // Worked example: a 1000x800 image at density 3 gives logoPx 30 and padding 50, so
                // the top-left corner is (920, 720).
                float watermarkLeft = width - logoPx - padding;
                float watermarkTop = height - logoPx - padding;

                if (watermarkBitmap != null) {
                    // The stamp is scaled to a square of padding size, 50x50 in the example, so it
                    // covers 920..970 by 720..770 and stays inside the image; the scaled copy is
                    // recycled once drawn.
                    int watermarkCellPx = (int) padding;
                    Bitmap watermark = Bitmap.createScaledBitmap(watermarkBitmap, watermarkCellPx, watermarkCellPx, true);
                    // 绘制水印
                    canvas.drawBitmap(watermark, watermarkLeft, watermarkTop, null);
                    // 回收临时水印
                    watermark.recycle();
                }
                canvas.save();
                canvas.restore();
            }
            String path = remoteApi.restoreImage(enhancedBitmap);
            // When the returned path is empty, 311 is sent as for a failure.
            if (!TextUtils.isEmpty(path)) {
                Message msg = act.handler.obtainMessage();
                msg.what = 310;
                msg.obj = path;
                act.handler.sendMessage(msg);
            } else {
                act.handler.sendEmptyMessage(311);
            }
        } catch (TaskException e) {
            // The exception's message goes in obj, but BlessingHandler's 311 case shows a fixed
            // toast and does not read it.
            Message msg = act.handler.obtainMessage();
            msg.obj = e.getMessage();
            msg.what = 311;
            act.handler.sendMessage(msg);
        }
    }
}

/*
 * Fetches the remote QR code url and loads it as a bitmap into a new WeakBitmapTarget stored on
 * the blessing info activity. The request is skipped if the activity is finishing or destroyed.
 * Any earlier target is cleared first, so its pending load cannot still deliver into the screen.
 * Glide errors on clear or load are logged under the same tag and not rethrown.
 */
package app.poster;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.obvetro.retouch.activity.repair.poster.BlessingInfoActivity;

import app.ai.state.RemoteParams;

/**
 * 异步加载二维码图片的Runnable
 */
public final class QrCodeLoader implements Runnable {
    public final BlessingInfoActivity activity;

    public QrCodeLoader(BlessingInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String qrCodeUrl = RemoteParams.loadParams().get("blessing_poster_qr_code");

        if (!TextUtils.isEmpty(qrCodeUrl)) {
            // 检查Activity是否仍然存在
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.w("每日海报", "Activity已销毁，跳过Glide请求");
                return;
            }

            // The clear must happen before bitmapTarget is overwritten on the next line, while the
            // old target is still reachable.
            if (activity.bitmapTarget != null) {
                try {
                    Glide.with(activity).clear(activity.bitmapTarget);
                } catch (Exception e) {
                    Log.e("每日海报", "清理之前的watermarkTarget失败", e);
                }
            }
            activity.bitmapTarget = new BlessingInfoActivity.WeakBitmapTarget(activity);
            try {
                // CENTER_INSIDE downsampling decodes the image no larger than the target's
                // requested size and keeps its aspect ratio.
                RequestBuilder<Bitmap> dd = Glide.with(activity).asBitmap().downsample(DownsampleStrategy.CENTER_INSIDE);
                dd.load(qrCodeUrl).into(activity.bitmapTarget);
            } catch (Exception e) {
                Log.e("每日海报", "Glide加载图片失败", e);
            }
        }
    }
}

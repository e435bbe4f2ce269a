/*
 * Looks up the remote QR code url and, when one is configured, loads it with Glide into the poster
 * info activity's QR code view. The lookup runs on the calling thread, and the Glide request is
 * posted to the UI thread. With disk caching off, the image is not stored on disk.
 */
package app.poster;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvetro.retouch.activity.repair.poster.BlessingPosterInfoActivity;

import app.ai.state.RemoteParams;

public final class QrCodeDisplayTask implements Runnable {
    public final BlessingPosterInfoActivity activity;

    public QrCodeDisplayTask(BlessingPosterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String qrCodeUrl = RemoteParams.loadParams().get("blessing_poster_qr_code");
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            Runnable loadQrCode = new Runnable() {
                @Override
                public void run() {
                    RequestBuilder<Drawable> request = Glide.with(activity).load(qrCodeUrl).diskCacheStrategy(DiskCacheStrategy.NONE);
                    request.into(activity.qrCodeView);
                }
            };
            activity.runOnUiThread(loadQrCode);
        }
    }
}

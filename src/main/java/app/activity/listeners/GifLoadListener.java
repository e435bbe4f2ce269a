/*
 * Glide listener for the splash GIF: when the drawable is ready it schedules message 1048576 on
 * SplashActivity's handler after the GIF's total play time, or after 3000 ms when that time cannot
 * be found. Both callbacks return false, so Glide still handles the image or failure itself.
 */
package app.activity.listeners;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvetro.retouch.activity.SplashActivity;

import app.ui.util.AppUtils;
import app.util.StringUtil;

public class GifLoadListener implements RequestListener {
    public final SplashActivity activity;

    public GifLoadListener(SplashActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // No message is scheduled when loading fails.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable d = (Drawable) resource;
        try {
            Drawable.ConstantState constantState = d.getConstantState();
            // Without a constant state no message is sent at all.
            if (constantState != null) {
                int time = 0;
                // Reach the GIF decoder through reflection and add up all frame delays
                Object frameLoader = SplashActivity.getFieldValue(constantState, "frameLoader");
                Object gifDecoder = frameLoader == null ? null : SplashActivity.getFieldValue(frameLoader, "gifDecoder");
                // A missing frameLoader or gifDecoder, or a decoder of another type, leaves time
                // at 0 and so selects the 3000 ms fallback.
                if (!(frameLoader == null || gifDecoder == null || !(gifDecoder instanceof GifDecoder))) {
                    GifDecoder decoder = (GifDecoder) gifDecoder;
                    int index = 0;
                    // Adding stops at the first non-positive delay; e.g. delays 100, 100 and 50
                    // followed by a non-positive one give 250 ms.
                    while (decoder.getDelay(index) > 0) {
                        time += decoder.getDelay(index);
                        index++;
                    }
                }
                if (time > 0) {
                    SplashActivity.getHandler(this.activity).sendEmptyMessageDelayed(1048576, (long) time);
                } else {
                    SplashActivity.getHandler(this.activity).sendEmptyMessageDelayed(1048576, 3000);
                }
            }
        } catch (Exception e) {
            // If reflection throws, the error is only logged and no message is scheduled.
            AppUtils.logError(StringUtil.newBuilder("loadGif[]listener[]onResourceReady[]异常").append(e.getMessage()).toString());
        }
        return false;
    }
}

/*
 * Splash-screen message handler. Message 1 opens the home screen. The other handled code stops the
 * splash GIF if it is running, opens the home screen and finishes the splash activity. Any other
 * code is ignored.
 */
package app.activity.listeners;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.obvetro.retouch.activity.HomeActivity;
import com.obvetro.retouch.activity.SplashActivity;

import app.util.StringUtil;

public class SplashHandler extends Handler {
    public final SplashActivity activity;

    public SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            StringUtil.startActivity(activity, HomeActivity.class);
        }
        if (msg.what == 0x00100000) {
            // The GIF view's drawable must be Glide's GifDrawable here, or the cast throws.
            GifDrawable gifDrawable = (GifDrawable) SplashActivity.getGifView(activity).getDrawable();
            if (gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
            StringUtil.startActivity(activity, HomeActivity.class);
            activity.finish();
        }
    }
}

/*
 * Glide request listener for a banner GIF that, only for the pager's first page, adds up the
 * delays of all frames to get the length of one animation loop. It then schedules the pager's
 * auto-scroll task at twice that period, so about two loops play between scrolls. Other pages and
 * load failures fall through to Glide's default handling.
 */
package com.obvetro.retouch.ui.view;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import app.util.ImageLoader;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Анимация в банере. Монитор данных для gif-анимации.
 */
public final class GifReadyListener implements RequestListener {
    public final BannerViewPager.BannerAdapter owner;
    public final int position;

    public GifReadyListener(BannerViewPager.BannerAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
        GifDrawable gifDrawable = (GifDrawable) o;
        if (position == owner.pager.firstPage) {
            // надо синхронизировать таймер с данными GIF
            int duration = 0;
            try {
                Drawable.ConstantState constantState = gifDrawable.getConstantState();
                if (constantState != null) {
                    // The decoder is reached by reading the fields named frameLoader and
                    // gifDecoder by name; any failure on that path lands in the catch and leaves
                    // duration at 0.
                    Object frameLoader = ImageLoader.getFieldValue(constantState, "frameLoader");
                    if (frameLoader != null) {
                        Object gifDecoder = ImageLoader.getFieldValue(frameLoader, "gifDecoder");
                        if (gifDecoder != null && gifDecoder instanceof GifDecoder) {
                            // Example: 5 frames with a 100 ms delay each give duration 500.
                            for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                duration += ((GifDecoder) gifDecoder).getDelay(i);
                            }
                        }
                    }
                }
            } catch (Throwable ex) {
                // ignore
            }
            // With duration 0, because reflection failed or every delay was zero, no timer is
            // scheduled here. Example: duration 500 gives a first scroll after 1000 ms and then
            // one every 1000 ms.
            if (duration > 0) {
                owner.pager.autoScrollTimer.scheduleAtFixedRate(owner.pager.scrollTask, duration * 2, duration * 2);
            }
        }
        // Returning false lets Glide go on to put the drawable into the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
        return false;
    }
}

package com.obvetro.retouch.activity;

import android.graphics.Bitmap;

import app.util.BitmapCache;

/**
 * Gets the album grid cell's thumbnail from BitmapCache and puts it on the cell on the UI thread.
 */
public final class AlbumGridThumbTask implements BitmapCache.BitmapLoadCallback {
    public final AlbumActivity.PhotoGridAdapter owner;

    public AlbumGridThumbTask(AlbumActivity.PhotoGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path) {
            // The loaded bitmap is handed to the UI thread with runOnUiThread
            // before any view is touched.
        owner.activity.runOnUiThread(new AlbumGridBackgroundTask(this, bitmap, path));
    }
}

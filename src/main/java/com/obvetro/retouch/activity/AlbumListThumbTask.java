package com.obvetro.retouch.activity;

import android.graphics.Bitmap;

import app.util.BitmapCache;

/**
 * Gets the album folder row's thumbnail from BitmapCache and puts it on the cell on the UI thread.
 */
public final class AlbumListThumbTask implements BitmapCache.BitmapLoadCallback {
    public final AlbumActivity.DirectoryAdapter owner;

    public AlbumListThumbTask(AlbumActivity.DirectoryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path) {
        owner.activity.runOnUiThread(new AlbumListBackgroundTask(this, bitmap, path));
    }
}

/*
 * Receives thumbnails from BitmapLoader for the photo grid and passes each bitmap and its tag to a
 * ThumbnailSetter posted with runOnUiThread, because views may only be changed on the UI thread.
 */
package app.activity.listeners;

import android.graphics.Bitmap;

import com.obvetro.retouch.activity.AlbumActivity;

import app.core.BitmapLoader;

//缩略图加载回调
public class AlbumThumbnailCallback implements BitmapLoader.LoadCallback{
    public final AlbumActivity.PhotoAdapter adapter;

    public AlbumThumbnailCallback(AlbumActivity.PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String tag, Object... args) {
        adapter.activity.runOnUiThread(new ThumbnailSetter(this,bitmap,tag));
    }
}

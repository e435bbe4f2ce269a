/*
 * Receives thumbnails from BitmapLoader for the folder list and passes each bitmap and its tag to
 * a ThumbnailSetterTask posted with runOnUiThread, because views may only be changed on the UI
 * thread.
 */
package app.activity.listeners;

import android.graphics.Bitmap;

import com.obvetro.retouch.activity.AlbumActivity;

import app.core.BitmapLoader;

//缩略图加载回调
public class DirThumbnailCallback implements BitmapLoader.LoadCallback{
    public final AlbumActivity.DirAdapter adapter;

    public DirThumbnailCallback(AlbumActivity.DirAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String tag, Object... args) {
        adapter.activity.runOnUiThread(new ThumbnailSetterTask(this,bitmap,tag));
    }
}

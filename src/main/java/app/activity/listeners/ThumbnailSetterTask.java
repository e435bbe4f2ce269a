/*
 * Sets a loaded thumbnail as the background of the folder list item whose tag matches, and must
 * run on the UI thread, which is where DirThumbnailCallback posts it. The view is looked up only
 * when the runnable runs, not when the load began.
 */
package app.activity.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obvetro.retouch.activity.AlbumActivity;

import app.ui.util.AppUtils;

//在UI线程给缩略图控件设置图片
public class ThumbnailSetterTask implements Runnable {
    public final DirThumbnailCallback wrapper;
    public final Bitmap bitmap;
    public final String tag;

    public ThumbnailSetterTask(DirThumbnailCallback wrapper, Bitmap bitmap, String tag) {
        this.wrapper = wrapper;
        this.bitmap = bitmap;
        this.tag = tag;
    }

    @Override
    public void run() {
        // A null bitmap from a failed load leaves the item unchanged.
        if (bitmap == null) return;

        BitmapDrawable bitmapDrawable = new BitmapDrawable(wrapper.adapter.activity.getResources(), bitmap);
        // If no folder list view carries the tag at this moment, for instance because the item
        // scrolled away, the bitmap is not applied.
        View view = AlbumActivity.getDirListView(wrapper.adapter.activity).findViewWithTag(tag);
        if (view !=null) {
            AppUtils.setBackgroundCompat(view, bitmapDrawable);
        }
    }
}

/*
 * Opens PicPreviewActivity for the tapped album photo and passes its file path under the "path"
 * extra. The file is not checked first, and the album selection is left unchanged.
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.PicPreviewActivity;

import app.model.SelectedMedia;

public class PreviewClickListener implements View.OnClickListener {
    public final AlbumActivity.PhotoAdapter adapter;
    public final SelectedMedia photo;

    public PreviewClickListener(AlbumActivity.PhotoAdapter adapter, SelectedMedia selectedPhoto) {
        this.adapter = adapter;
        this.photo = selectedPhoto;
    }

    @Override
    public void onClick(View view) {
        String path = photo.path;
        Intent intent = new Intent(adapter.activity, PicPreviewActivity.class);
        intent.putExtra("path",path);
        // startActivity is called on the adapter's activity, so the preview opens on top of the
        // album screen.
        adapter.activity.startActivity(intent);
    }
}

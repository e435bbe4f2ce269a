/*
 * Switches the album grid to the photos of a tapped folder. It looks the folder up by position,
 * swaps in that folder's photo list, scrolls the grid to the top, and starts the hide animation on
 * the folder list. It then stores the folder name as the current directory and as the title.
 */
package app.activity.listeners;

import android.view.View;

import com.obvetro.retouch.activity.AlbumActivity;

import app.model.PhotoFolder;

//点击文件夹切换图片列表
public class FolderClickListener implements View.OnClickListener {

    public final AlbumActivity.DirAdapter owner;
    public final String folder;
    public final int position;

    public FolderClickListener(AlbumActivity.DirAdapter owner, int position, String folder) {
        this.owner = owner;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        PhotoFolder directory = AlbumActivity.getDirectories(owner.activity).get(position);
        // The list must be swapped before notifyDataSetChanged so the grid redraws from the new
        // folder's photos.
        AlbumActivity.setAllPhotos(owner.activity, directory.photos);
        AlbumActivity.getPhotoAdapter(owner.activity).notifyDataSetChanged();
        // The grid is reset to the top because the previous scroll offset belongs to the old
        // folder's list.
        AlbumActivity.getGridView(owner.activity).setSelection(0);
        AlbumActivity.getDirListView(owner.activity).startAnimation(AlbumActivity.getHideDirAnim(owner.activity));
        AlbumActivity.setCurrentDirectory(owner.activity,folder);
        // The folder adapter is refreshed after the current directory changes, so it redraws
        // against the new value.
        AlbumActivity.getDirAdapter(owner.activity).notifyDataSetChanged();
        AlbumActivity.getTitleView(owner.activity).setText(folder);
    }
}

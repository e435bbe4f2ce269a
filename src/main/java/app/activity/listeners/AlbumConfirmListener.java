/*
 * Handles a tap that confirms one album photo. The photo's file must exist and be non-empty, and
 * its size string must parse into two non-negative dimensions; otherwise a toast explains why it
 * was refused. A photo that passes is appended to the activity's selected list, and the send
 * button is then clicked from code, so that button's own listener finishes the pick.
 */
package app.activity.listeners;

import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;

import app.core.ImageUtils;
import app.ui.util.AppUtils;
import app.model.SelectedMedia;

import java.io.File;

public class AlbumConfirmListener implements View.OnClickListener {
    public final AlbumActivity.PhotoAdapter adapter;
    public final SelectedMedia photo;

    public AlbumConfirmListener(AlbumActivity.PhotoAdapter adapter, SelectedMedia selectedPhoto) {
        this.adapter = adapter;
        this.photo = selectedPhoto;
    }

    @Override
    public void onClick(View view) {
        String path = photo.path;
        File file = new File(path);
        boolean canSel=false;
        if (file.exists() && file.length()>0) {
            String dimension = ImageUtils.getImageSizeString(path);

            int firstDimension = ImageUtils.parseFirstDimension(dimension);
            int secondDimension = ImageUtils.parseSecondDimension(dimension);
            // A negative value from either parse marks the image as unreadable; a dimension of
            // zero still passes this check.
            if (firstDimension<0 || secondDimension <0)
                AppUtils.showCustomToast(adapter.activity.getString(R.string.customtoast_pic_cannot_reg));
            else
                canSel=true;

        } else {//不存在或大小为0则不添加
            AppUtils.showCustomToast(adapter.activity.getString(R.string.warning_pic_not_found));
        }

        if (canSel){
            // The add must come before performClick, which runs the send button's listener
            // synchronously, so the list is already updated when that listener runs.
            AlbumActivity.getSelectedItems(adapter.activity).add(photo);
            AlbumActivity.getSendButton(adapter.activity).performClick();
        }
    }
}

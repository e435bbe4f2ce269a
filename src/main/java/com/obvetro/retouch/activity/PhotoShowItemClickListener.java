/*
 * Handles taps in the photo-show grid. When the adapter's camera cell is enabled, position 0 opens
 * the album to add up to six pictures for restoring, under request code 1000. Any other cell opens
 * BLPreviewParam's preview of all grid paths at the tapped index. The preview gets the current
 * selection and mode 2 in select mode or mode 1 otherwise.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvetro.retouch.model.BLPreviewParam;
import com.obvetro.retouch.model.ImageInfo;

import java.util.ArrayList;

public final class PhotoShowItemClickListener implements AdapterView.OnItemClickListener {

    public final PhotoShowActivity activity;

    public PhotoShowItemClickListener(
            PhotoShowActivity activity
    ){
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        if (activity.adapter.cameraEnabled && position == 0) {// 打开相册选择图片
            // copyIndex and isDelete are reset before the album opens, so the result handler
            // starts from a clean state.
            activity.copyIndex = 0;
            activity.isDelete = false;
            final Intent intent = new Intent(activity, AlbumActivity.class);
            intent.putExtra("selectCount", 6);
            intent.putExtra("JUMP_TYPE", "photoShow");
            intent.putExtra("only_restore", true);
            activity.startActivityForResult(intent, 1000);

        } else {
            if (activity.adapter.cameraEnabled) {
                // The camera cell takes grid slot 0, so image indexes trail grid positions by one.
                // Example: a tap on position 3 previews images[2].
                position--;
            }
            // The adapter's images must really be an ArrayList, or this cast throws
            // ClassCastException.
            ArrayList<ImageInfo> images = (ArrayList<ImageInfo>) activity.adapter.images;
            ArrayList<String> imagePaths = new ArrayList<String>();
            for (ImageInfo imageFile : images) {
                imagePaths.add(imageFile.path);
            }
            ArrayList<String> seletedPaths = activity.adapter.getSelectedPaths();

            BLPreviewParam param = new BLPreviewParam( 2, position, imagePaths,
                    seletedPaths);

            if (activity.adapter.selectMode) {
                param.setMode(2);
            } else {
                param.setMode(1);
            }

            BLPreviewParam.startActivity(activity,param);
        }
    }
}

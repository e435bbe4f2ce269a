/*
 * Saves the currently shown preview image. A time-stamped .jpg path is built in the pictures
 * directory and passed to copyFileWithIntent with the media scanner action. The new file's URI is
 * then set on the returned intent, which is broadcast so the scanner indexes the file, and a
 * confirmation toast is shown.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.FileUtils;

import java.io.File;

public final class SaveImageClickListener implements View.OnClickListener {

    public final BLPreviewActivity activity;

    public SaveImageClickListener(BLPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String absolutePath = new File(FileUtils.getPicturesDir(),
                android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
        // The source is the image at the position the page listener last stored, so saving follows
        // the visible page.
        Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(
                activity.previewParam.getImages().get(activity.previewParam.getPosition()), absolutePath,
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(absolutePath)));
        activity.sendBroadcast(intent);
        activity.showShortToast("保存成功");
    }
}

/*
 * Copies the finished poster into the pictures folder under a time-stamped .jpg name and announces
 * it with a media scanner broadcast so the gallery picks it up. It then shows a success toast and
 * opens sharing for the copy.
 */
package app.poster;

import android.content.Intent;
import android.net.Uri;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.poster.BlessingPosterInfoActivity;

import app.ai.state.ToastHelper;
import app.dialog.SimpleCallback;
import app.util.FileUtils;

import java.io.File;

/**
 * 保存图片
 */
public final class SaveImageCallback implements SimpleCallback {
    public final BlessingPosterInfoActivity activity;
    public final File file;

    public SaveImageCallback(BlessingPosterInfoActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onAction() {
        //保存到相册
        String key = file.getAbsolutePath();
        BlessingPosterInfoActivity act = this.activity;
        // The destination path is built first because the copy, the scanner intent's data uri and
        // the share call all point at it.
        String destination = (new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"))).getAbsolutePath();
        Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(key, destination, "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(destination)));
        act.sendBroadcast(intent);
        ToastHelper.showToast(act.getString(R.string.customtoast_save_suc));
        //分享
        act.SharePic(destination);
    }
}

/*
 * Copies an already saved image into the pictures folder under a millisecond-timestamp name, asks
 * the media scanner to index it, and shows a success toast. The activity is used only to send the
 * broadcast and to read the toast string.
 */
package app.repair.callback;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import app.util.FileUtils;
import app.ui.util.AppUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RepairBaseActivity;

import java.io.File;

/**
 * 文件描述：保存图片的任务
 */
public class SaveImageTask implements Runnable {
    public final RepairBaseActivity activity;
    public final String path;

    public SaveImageTask(RepairBaseActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // The timestamp name keeps repeated saves of the same source from overwriting each other,
        // unless two saves fall in the same millisecond.
        String savePath = new File(FileUtils.getPicturesDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
        FileUtils.copyFile(path, savePath);
        // On API 19 and later only the new file is scanned; older versions broadcast a mount of
        // the whole external storage to trigger a full rescan.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent mediaScanIntent = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            File f = new File(savePath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);
        } else {
            activity.sendBroadcast(
                    new Intent(
                            Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        AppUtils.showCustomToast(activity.getString(R.string.customtoast_save_suc));
    }
}

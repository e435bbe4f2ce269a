/*
 * Starts the motion repair task for an image. If a second file is given, it is first re-encoded
 * into a timestamped cache file under repaired_befor, and the cache path is passed on in its
 * place. The task is submitted through AiTaskLauncher with a RepairCallback, so start, progress
 * and results reach the activity's handler.
 */
package app.norbera.handlers;

import android.graphics.Bitmap;

import com.obvetro.retouch.activity.repair.norbera.NorbeRaActivity;

import java.io.File;

import app.ai.state.AppState;
import app.user.AiTaskLauncher;
import app.util.FileUtils;
import app.util.ImageUtils2;

public final class SaveAndRepairTask implements Runnable {
    public final NorbeRaActivity activity;
    public final String imagePath;
    public final String maskPath;

    public SaveAndRepairTask(NorbeRaActivity activity, String imagePath, String maskPath) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.maskPath = maskPath;
    }

    @Override
    public final void run() {
        String originPath = this.imagePath;
        NorbeRaActivity act = this.activity;

        String exportPath = this.maskPath;
        // A null or empty maskPath skips the caching step and is passed on unchanged.
        if (exportPath != null && !exportPath.isEmpty()) {
            // 路径非空时压缩为缓存文件，改用缓存路径
            File cacheFile = new File(FileUtils.getExternalAppDir("repaired_befor"),
                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));

            // The bitmap is loaded with the limits 1024 and 1024 * 900 (921600) and saved as JPEG
            // at quality 100.
            Bitmap maskBitmap = ImageUtils2.loadFileBitmapLimited(1024, 1024 * 900, exportPath);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            FileUtils.saveBitmap(format, 100, maskBitmap, cacheFile.getAbsolutePath());
            exportPath = cacheFile.getAbsolutePath();
        }
        // 提交任务
        AiTaskLauncher.getInstance().startVideoTask(act, originPath, exportPath, null, AppState.maxSize, null, 41, "动态照片修复",
                "kling", act.diamondCost, "", "", 5, false, "", true, new RepairCallback(act));
    }
}

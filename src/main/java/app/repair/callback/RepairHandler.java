/*
 * Handles repair result messages on the thread that created it and updates the repair screen. Code
 * 1000 takes the repaired bitmap, shows it and saves it as a JPEG, and switches to the finished
 * state. It then sizes the before/after comparison view from both images decoded into a 70:100
 * frame, reports the saved photo and clears the temporary input folder. Code 1001 returns to the
 * select state with a toast.
 */
package app.repair.callback;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.ImageUtils;
import app.util.FileUtils;
import app.data.EventReporter;
import app.model.PhotoItem;
import app.ui.util.AppUtils;

import com.obvetro.retouch.activity.repair.RepairBaseActivity;

import java.io.File;

public class RepairHandler extends Handler {
    public final RepairBaseActivity activity;

    public RepairHandler(RepairBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 修复成功，obj 为修复后的图片
            case 1000:
                activity.previewBitmap = (Bitmap) msg.obj;
                AppUtils.logError("handler接受到bitmap的大小=" + activity.previewBitmap.getByteCount());
                if (activity.previewBitmap != null) {
                    activity.repairImageView.setImageBitmap(activity.previewBitmap);
                    // The file is named after the current time in milliseconds, so each result
                    // gets a new file under the repaired folder.
                    activity.resultPath = new File(FileUtils.getExternalDir("repaired"), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, activity.previewBitmap, activity.resultPath);
                }
                activity.showFinishState();
                // 按 70:100 的宽高比计算显示尺寸
                int width = AppUtils.getScreenWidth();
                // Example: on a 1080-pixel-wide screen the target is 1080 by 1542, since 108000 /
                // 70 = 1542 after integer division.
                int height = width * 100 / 70;
                AppUtils.logError("计算宽高=" + width + "," + height);
                Bitmap bitmap1 = ImageUtils.decodeFileScaledRotated(activity.picPath, width, height);
                // The saved result is decoded back from disk rather than reused from
                // previewBitmap, so both sides of the comparison go through the same scaling and
                // rotation.
                Bitmap bitmap2 = ImageUtils.decodeFileScaledRotated(activity.resultPath, width, height);
                AppUtils.logError("befor计算宽高=" + bitmap1.getWidth() + "," + bitmap1.getHeight());
                AppUtils.logError("after计算宽高=" + bitmap2.getWidth() + "," + bitmap2.getHeight());

                activity.comparePicView.setBitmaps(bitmap1,
                        bitmap2,
                        bitmap2.getWidth(), bitmap2.getHeight());
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) activity.comparePicView.getLayoutParams();
                // The view takes the decoded result's size so that it matches the scaled images it
                // compares.
                lp.width = bitmap2.getWidth();
                lp.height = bitmap2.getHeight();
                activity.comparePicView.setLayoutParams(lp);
                activity.comparePicView.refresh();

                PhotoItem photoItem = new PhotoItem();
                photoItem.createTime = System.currentTimeMillis();
                photoItem.modifyTime = System.currentTimeMillis();
                photoItem.path = activity.resultPath;
                // Width and height come from the full-size repaired bitmap, not from the scaled
                // copies shown on screen.
                photoItem.width =activity.previewBitmap.getWidth();
                photoItem.height =activity.previewBitmap.getHeight();
                EventReporter.getInstance().report(photoItem);
                // The input copies are removed only after the result file has been written and
                // reported.
                FileUtils.deleteRecursively(FileUtils.getExternalDir("repaired_befor"), true);
                // canRepair is cleared only on success; the failure branch leaves it unchanged.
                activity.canRepair =false;
                break;
            // 修复失败
            case 1001:
                AppUtils.logError("修复失败");
                // On failure, previewBitmap and resultPath keep whatever values they had before.
                activity.showSelectState();
                AppUtils.showCustomToast("修复失败，请重新选择图片");
                break;
        }
    }
}

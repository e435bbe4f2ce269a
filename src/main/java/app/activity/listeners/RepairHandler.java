/*
 * Handles repair results on the thread that created it. Message 1000 carries the repaired bitmap,
 * which is shown, saved as a JPEG under the external "repaired" directory, and read back alongside
 * the source picture at screen size for the before-and-after view. It is then recorded as a
 * RepairedPIC row, and the "repaired_befor" directory is deleted. Message 1001 returns the screen
 * to the sample images and shows a failure toast.
 */
package app.activity.listeners;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.activity.RepairActivity;

import java.io.File;

import app.util.FileUtils;
import app.core.ImageUtils;
import app.ui.util.AppUtils;
import app.data.RetouchDao;
import com.obvetro.retouch.model.RepairedPIC;

public class RepairHandler extends Handler {
    public final RepairActivity activity;

    public RepairHandler(RepairActivity RepairActivity) {
        this.activity = RepairActivity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1000:
                Bitmap tempB = (Bitmap)msg.obj;
                RepairActivity.setPreviewBitmap(activity, tempB);
                AppUtils.logError("handler接受到bitmap的大小="+ RepairActivity.getPreviewBitmap(activity).getByteCount());
                if (RepairActivity.getPreviewBitmap(activity)!=null){
                    RepairActivity.getRepairImage(activity).setImageBitmap(RepairActivity.getPreviewBitmap(activity));
                    // The file name is the current time in milliseconds plus ".jpg", and this path
                    // becomes the activity's original path used in the rest of this case.
                    RepairActivity.setOriginalPath(activity, new File(FileUtils.getExternalDir("repaired"),System.currentTimeMillis()+".jpg").getAbsolutePath());
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, RepairActivity.getPreviewBitmap(activity), RepairActivity.getOriginalPath(activity));
                }
                activity.showResultLayout();

                int width = AppUtils.getScreenWidth();
                // The comparison box keeps a 100:82 height-to-width ratio; on a 1080-pixel-wide
                // screen, 1080*100/82 gives 1317 with integer division.
                int height = width*100/82;
                AppUtils.logError("计算宽高="+width+","+height);
                Bitmap befob = ImageUtils.decodeFileScaledRotated(RepairActivity.getPicPath(activity),width, height);
                // This decode reads the file saved above, so the save has to come first; both
                // pictures are decoded against the same width and height.
                Bitmap afterb = ImageUtils.decodeFileScaledRotated(RepairActivity.getOriginalPath(activity),width, height);
                AppUtils.logError("befor计算宽高="+befob.getWidth()+","+befob.getHeight());
                AppUtils.logError("after计算宽高="+afterb.getWidth()+","+afterb.getHeight());
                // The view is given the after bitmap's actual size, which can differ from the
                // requested box.
                RepairActivity.getRepairPicView(activity).setBitmaps(befob,afterb,afterb.getWidth(),afterb.getHeight());

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) RepairActivity.getRepairPicView(activity).getLayoutParams();
                // The view's layout params are set to the decoded size so it matches the image,
                // and setLayoutParams requests a new layout.
                layoutParams.width= afterb.getWidth();
                layoutParams.height = afterb.getHeight();
                RepairActivity.getRepairPicView(activity).setLayoutParams(layoutParams);

                RepairActivity.getRepairPicView(activity).invalidate();

                //保存进库
                // The photo table of the old local store is gone; the result is recorded as a
                // REPAIRED_PIC row (path = the result file's original path, as before), so it
                // shows in the repair history.
                RepairedPIC photoItem = new RepairedPIC();
                photoItem.setCreateTime(System.currentTimeMillis());
                photoItem.setUpdateTime(System.currentTimeMillis());
                photoItem.setPath(RepairActivity.getOriginalPath(activity));
                photoItem.setOriginal_path(RepairActivity.getOriginalPath(activity));
                // The stored width and height come from the full repaired bitmap, not from the
                // screen-sized copies.
                photoItem.setBitmap_width(RepairActivity.getPreviewBitmap(activity).getWidth());
                photoItem.setBitmap_height(RepairActivity.getPreviewBitmap(activity).getHeight());
                photoItem.setType(1);
                RetouchDao.getInstance().insertRepairedPic(photoItem);

                FileUtils.deleteRecursively(FileUtils.getExternalDir("repaired_befor"),true);
                break;
            case 1001:
                AppUtils.logError("修复失败");
                // On failure, nothing is saved to file or to the database.
                activity.showSampleImages();
                AppUtils.showCustomToast("修复失败，请重新选择图片");
                break;
            default:
                break;
        }
    }
}

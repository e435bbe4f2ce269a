/*
 * Listens to a DownloadManager download of an interest image for NewInterestPictureActivity. Each
 * failure restarts the same download with a new callback while the activity's loadingCount is
 * below 5. On success it switches to the UI thread and decodes the activity's localImagePath
 * within a size bounded by imageSize. It then sizes repairImage to the bitmap and, when the
 * activity has a non-empty currentPath, also shows the bitmap in a preview dialog.
 */
package dramevo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.activity.repair.interest.NewInterestPictureActivity;
import com.obvetro.retouch.model.InterestBean;

import app.dialog.InterestPictureDialog;
import app.util.DownloadManager;
import app.util.ImageUtils2;

public final class InterestImageDownloadCallback implements DownloadManager.DownloadListener {
    public final NewInterestPictureActivity activity;
    public final InterestBean.Item item;
    public final String savePath;
    public final String url;

    public InterestImageDownloadCallback(NewInterestPictureActivity newInterestPictureActivity, String url, String savePath, InterestBean.Item item) {
        this.activity = newInterestPictureActivity;
        this.url = url;
        this.savePath = savePath;
        this.item = item;
    }

    @Override
    public final void downloadFail(String message, String url) {
        NewInterestPictureActivity newInterestPictureActivity = this.activity;
        int i = newInterestPictureActivity.loadingCount;
        // loadingCount is stored on the activity, so all chained callbacks share it. Each failure
        // that finds it below 5 adds one and retries; a failure at 5 or more stops without
        // retrying.
        if (i < 5) {
            newInterestPictureActivity.loadingCount = i + 1;
            DownloadManager.getInstance().download(new InterestImageDownloadCallback(this.activity, this.url, this.savePath, this.item), this.url, this.savePath);
        }
    }

    @Override
    public final void downloadProgress(long progress, long total) {
    }

    @Override
    public final void downloadStart(long len) {
    }

    @Override
    public final void downloadSuc(String dstPath, String url) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) InterestImageDownloadCallback.this.activity.repairImage.getLayoutParams();
                NewInterestPictureActivity newInterestPictureActivity = InterestImageDownloadCallback.this.activity;
                // The bitmap is read from the activity's localImagePath, not from any path passed
                // to downloadSuc.
                String imagePath = newInterestPictureActivity.localImagePath;
                int i = newInterestPictureActivity.imageSize;
                // The width bound is three quarters of imageSize and the height bound is
                // imageSize. Multiplying before dividing keeps the integer math exact: imageSize
                // 1000 gives 3000/4 = 750 by 1000, and 999 gives 2997/4 = 749 by 999.
                Bitmap bitmap = ImageUtils2.loadBitmapFitSize(i * 3 / 4, i, imagePath);
                // A null decode leaves the view unchanged and opens no dialog.
                if (bitmap != null) {
                    NewInterestPictureActivity newInterestPictureActivity2 = InterestImageDownloadCallback.this.activity;
                    newInterestPictureActivity2.repairImage.setImageBitmap(bitmap);
                    // The view's layout size is set to the bitmap's pixel size, not scaled.
                    layoutParams.width = bitmap.getWidth();
                    layoutParams.height = bitmap.getHeight();
                    newInterestPictureActivity2.repairImage.setLayoutParams(layoutParams);
                    if (!TextUtils.isEmpty(InterestImageDownloadCallback.this.activity.currentPath)) {
                        NewInterestPictureActivity newInterestPictureActivity3 = InterestImageDownloadCallback.this.activity;
                        // The dialog is created on first need and kept on the activity, so later
                        // successes reuse the same instance.
                        if (newInterestPictureActivity3.previewDialog == null) {
                            newInterestPictureActivity3.previewDialog = new InterestPictureDialog(newInterestPictureActivity3.mContext);
                        }
                        InterestPictureDialog interestPictureDialog = newInterestPictureActivity3.previewDialog;
                        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) interestPictureDialog.pictureView.getLayoutParams();
                        interestPictureDialog.pictureView.setImageBitmap(bitmap);
                        // The picture view's own layout params are re-applied unchanged; only its
                        // bitmap changes.
                        interestPictureDialog.pictureView.setLayoutParams(layoutParams2);
                        interestPictureDialog.show();
                    }
                }
            }
        });
    }
}

/*
 * Saves an ID photo in up to three forms. Each is written to the app's .idphoto directory and then
 * copied to the gallery: the given bitmap fitted to the selected ID size, a capture of the photo
 * wall view, and the first image returned by the AI client's textToImage call. A null input bitmap
 * stops the task at once with the half-body toast, before anything is saved. All view work, such
 * as hiding the loading indicator and showing toasts, is posted through runOnUiThread. A final
 * toast reports success.
 */
package app.photo.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.ai.state.ToastHelper;
import app.task.AllPicEditPanel;
import app.util.AiApiClient;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.model.IDPhotoSize;

import java.io.File;

public final class SavePhotoTask implements Runnable {

    public final AllPicActivity activity;
    public final Bitmap bitmap;

    public SavePhotoTask(AllPicActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        AllPicActivity ctx = activity;

        // 标准照
        if (bitmap == null) {
            // With no bitmap nothing is written, and the loading indicator is hidden from the main
            // thread before returning.
            ctx.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.activityHelper.dismissLoading();
                    ToastHelper.showToast("请选择一张半身照");
                }
            });
            return;
        }
        // The size type is the activity's selected ID-photo index, and the bitmap is scaled to fit
        // within that size's pixel bounds.
        IDPhotoSize standardSize = IDPhotoSize.getByType(ctx.idPhotoSize.getIndex());
        Bitmap standardBmp = ImageUtils2.fitBitmapInBounds(bitmap, standardSize.getWidthPixel(), standardSize.getHeightPixel());
        File standardFile = new File(FileUtils.getExternalAppDir(".idphoto"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
        // The quality of 100 has no effect for PNG, which is lossless.
        FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, standardBmp, standardFile.getAbsolutePath());
        FileUtils.saveImageToGallery(standardFile.getAbsolutePath(), System.currentTimeMillis() + ".jpg");

        // The second copy is whatever the photo wall view currently draws. If that gives null, the
        // half-body toast is posted, but the task still goes on to the AI step and the final
        // success toast.
        Bitmap displayBmp = ctx.photoWallView.getBitmapFromView();
        if (displayBmp == null) {
            ctx.runOnUiThread(new HalfBodyToastTask(ctx));
        } else {
            // The view capture is fitted to the bounds of IDPhotoSize type 9999 rather than to the
            // selected size.
            IDPhotoSize screenSize = IDPhotoSize.getByType(9999);
            Bitmap screenBmp = ImageUtils2.fitBitmapInBounds(displayBmp, screenSize.getWidthPixel(), screenSize.getHeightPixel());
            File screenFile = new File(FileUtils.getExternalAppDir(".idphoto"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, screenBmp, screenFile.getAbsolutePath());
            FileUtils.saveImageToGallery(screenFile.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        }

        String[] originalBase64;
        // With no tempImagePath (null or empty), the source is ctx.getCurrentPath(9, true);
        // otherwise the temp path is sent. Both calls pass the selected size's width and height
        // and the colour hex of the selected tab.
        if (TextUtils.isEmpty(((AllPicEditPanel) ctx.presenter).tempImagePath)) {
            originalBase64 = AiApiClient.getInstance().textToImage(
                    AllPicEditPanel.getIdPhotoWidth(ctx.idPhotoSize.getIndex()),
                    AllPicEditPanel.getIdPhotoHeight(ctx.idPhotoSize.getIndex()),
                    ctx.getCurrentPath(9, true),
                    ((AllPicEditPanel) ctx.presenter).getColorHex(((AllPicEditPanel) ctx.presenter).selectedTab));
        } else {
            originalBase64 = AiApiClient.getInstance().textToImage(
                    AllPicEditPanel.getIdPhotoWidth(ctx.idPhotoSize.getIndex()),
                    AllPicEditPanel.getIdPhotoHeight(ctx.idPhotoSize.getIndex()),
                    ((AllPicEditPanel) ctx.presenter).tempImagePath,
                    ((AllPicEditPanel) ctx.presenter).getColorHex(((AllPicEditPanel) ctx.presenter).selectedTab));
        }
        // Only the first returned Base64 string is decoded and saved. A null or empty array skips
        // this save without error.
        if (originalBase64 != null && originalBase64.length != 0) {
            Bitmap originalResultBmp = ImageUtils2.decodeBase64ToBitmap(originalBase64[0]);
            File originalFile = new File(FileUtils.getExternalAppDir(".idphoto"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, originalResultBmp, originalFile.getAbsolutePath());
            FileUtils.saveImageToGallery(originalFile.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        }
        // Reached whenever no earlier step threw, so success is reported even if the view capture
        // or the AI result gave no file.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.activityHelper.dismissLoading();
                ToastHelper.showToast(activity.mContext.getResources().getString(R.string.customtoast_save_suc));
            }
        });
    }
}

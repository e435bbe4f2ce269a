/*
 * Handles a captured photo. It writes the raw bytes to a timestamped file, re-encodes a copy
 * decoded against the screen size and deletes the raw file. It then tags the copy with the last
 * orientation in EXIF, announces it to the media scanner, restarts the preview and switches the UI
 * to review with a thumbnail. Afterwards the activity's output file points at the copy. An
 * IOException stops the remaining steps silently.
 */
package app.activity.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.obvetro.retouch.activity.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.FileUtils;
import app.core.ImageUtils;
import app.ui.util.AppUtils;

public class PictureSaveCallback implements Camera.PictureCallback {
    public final CameraActivity activity;

    public PictureSaveCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        File photoRoot = FileUtils.getExternalDir("repaired_befor");
        CameraActivity.setOutputFile(activity, new File(photoRoot, String.valueOf(System.currentTimeMillis() + ".jpg")));
        if (CameraActivity.getOutputFile(activity) == null) return;
        try {
            FileOutputStream fos = new FileOutputStream(CameraActivity.getOutputFile(activity));
            fos.write(data);
            fos.close();

            // The copy is decoded against the screen's width and height, then saved at quality 80.
            Bitmap bitmap = ImageUtils.decodeBoundedFile(CameraActivity.getOutputFile(activity).getPath(), AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            File tmpFile = new File(FileUtils.getExternalDir("repaired_befor"), System.currentTimeMillis() + ".png");
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 80, bitmap, tmpFile.getPath());
            // The raw file is deleted only after the copy is saved, so a failed save leaves it in
            // place.
            if (CameraActivity.getOutputFile(activity).exists()) {
                CameraActivity.getOutputFile(activity).delete();
            }
            bitmap.recycle();

            // From here on, the EXIF, scan and thumbnail steps all use the re-encoded copy.
            CameraActivity.setOutputFile(activity, tmpFile);
            // EXIF errors are swallowed, so a tagging failure does not block the steps below.
            try {
                ExifInterface exif = new ExifInterface(CameraActivity.getOutputFile(activity).getAbsolutePath());
                String value = "";
                // Degrees map to an EXIF code, so 90 gives ORIENTATION_ROTATE_90. Any value other
                // than 90, 180 or 270 falls back to ORIENTATION_NORMAL.
                switch (CameraActivity.getLastOrientation(activity)) {
                    case 90:
                        value = ExifInterface.ORIENTATION_ROTATE_90 + "";
                        break;
                    case 180:
                        value = ExifInterface.ORIENTATION_ROTATE_180 + "";
                        break;
                    case 270:
                        value = ExifInterface.ORIENTATION_ROTATE_270 + "";
                        break;
                    case 0:
                    default:
                        value = ExifInterface.ORIENTATION_NORMAL + "";
                        break;
                }
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, value);
                exif.saveAttributes();
            } catch (Throwable th) {
            }
            // From API 19 only this file is scanned, while older versions get a broadcast for the
            // whole external storage root.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(CameraActivity.getOutputFile(activity));
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            // The preview stops after takePicture, and these calls bring the live view back behind
            // the review controls.
            CameraActivity.getCamera(activity).reconnect();
            CameraActivity.getCamera(activity).startPreview();

            // For review, the thumbnail, cancel and complete controls appear while the record and
            // title bars are hidden.
            CameraActivity.getPhoOrVidLayout(activity).setVisibility(View.VISIBLE);
            Bitmap bitmap1 = ImageUtils.decodeBoundedFile(CameraActivity.getOutputFile(activity).getAbsolutePath(),
                    CameraActivity.getSurfaceView(activity).getWidth(), CameraActivity.getSurfaceView(activity).getHeight());
            CameraActivity.getPhoOrVidIcon(activity).setImageBitmap(bitmap1);
            CameraActivity.getCancelLayout(activity).setVisibility(View.VISIBLE);
            CameraActivity.getCompleteLayout(activity).setVisibility(View.VISIBLE);
            CameraActivity.getRecordLayout(activity).setVisibility(View.GONE);
            CameraActivity.getTitleLayout(activity).setVisibility(View.GONE);

        } catch (IOException ignored) {
        }
    }
}

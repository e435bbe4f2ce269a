/*
 * Receives the loaded picture for an InspirationDesFragment and saves it as a quality-100 JPEG in
 * the temp_pic storage directory. It then shows the picture and fills the detail labels. The saved
 * path goes into picId, and the size, resolution and four on/off flags from picBean are written to
 * the fragment's text views.
 */
package app.inspiration;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import app.util.FileUtils;

public final class PicSaveTarget extends SimpleTarget {
    public final InspirationDesFragment holder;

    public PicSaveTarget(InspirationDesFragment inspirationDesFragment) {
        holder = inspirationDesFragment;
    }

    @Override
    public final void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        // The file name is time-stamped with a .jpg suffix, and picId receives the path before the
        // file is written.
        String path = new File(FileUtils.getStorageDir("temp_pic"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
        InspirationDesFragment inspirationDesFragment = holder;
        inspirationDesFragment.picId = path;
        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, path);
        inspirationDesFragment.resultImage.setImageBitmap(bitmap);
        // getByteCount gives the bitmap's in-memory pixel size, not the size of the JPEG file. For
        // example, a 1024x1024 ARGB_8888 bitmap reports 4194304 bytes.
        long byteCount = bitmap.getByteCount();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        String formattedFileSize = FileUtils.formatSize(byteCount);
        inspirationDesFragment.sizeValue.setText(formattedFileSize);
        inspirationDesFragment.resolutionValue.setText(width + "*" + height);
        // Each flag shows 开启 when true and 无 when false. The face editor line negates its test but
        // gives the same mapping.
        inspirationDesFragment.hdDetailValue.setText(inspirationDesFragment.picBean.isEnhance() ? "开启" : "无");
        inspirationDesFragment.moreDetailValue.setText(inspirationDesFragment.picBean.isEnable_hr() ? "开启" : "无");
        inspirationDesFragment.restoreFacesValue.setText(inspirationDesFragment.picBean.isRestore_faces() ? "开启" : "无");
        inspirationDesFragment.faceEditorValue.setText(!inspirationDesFragment.picBean.isFace_editor() ? "无" : "开启");
    }
}

/*
 * Glide target that takes the loaded image, shows it in the activity's selectedImage view, sizes
 * that view from the display, and writes the bitmap into the app's external "repaired_befor"
 * directory. After the save call, the file path goes into activity.currentPath.
 * CustomCartoonTaskRunnable later reads that field for face detection and rendering, so
 * currentPath points at this image only once this callback has run.
 */
package app.cartoon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.activity.repair.cartoon.CustomCartoonActivity;

import java.io.File;

import app.util.DeviceUtils;
import app.util.FileUtils;

public final class CartoonImageTarget extends CustomTarget {

    //图片加载到内存---Glide
    public final CustomCartoonActivity activity;
    public final String fileName;                 // 文件名

    public CartoonImageTarget(CustomCartoonActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The request must deliver a Bitmap, because any other resource type makes this cast throw
        // ClassCastException.
        Bitmap bitmap = (Bitmap) resource;// 获取加载出来的Bitmap
        // Width is the display width less 100 dp, and height is 17% of the display height, cut to
        // an int. For example, on a 1080×2400 display where dpToPx(100) gives 300, the view
        // becomes 780×408.
        int outWidth = DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(100.0F);
        int outHeight = (int) (DeviceUtils.getDisplayHeight() * 0.17);
        // 布局显示
        activity.selectedImage.setImageBitmap(bitmap);

        // 存储
        File file = new File(FileUtils.getExternalAppDir("repaired_befor"),
                android.support.v4.media.SchulteAndTileLevels.appendBoth(new StringBuilder(), fileName, ".png"));
        String picPath = file.getAbsolutePath();// 获取输入图片路径
        // 调整显示尺寸
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.selectedImage.getLayoutParams();
        layoutParams.width = outWidth;
        layoutParams.height = outHeight;
        // 格式压缩
        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 99, bitmap, picPath);
        activity.currentPath = picPath;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {

    }
}

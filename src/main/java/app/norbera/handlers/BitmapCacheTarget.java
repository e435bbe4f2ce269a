/*
 * Glide hands the loaded bitmap to onResourceReady, which shows it in the activity's preview image
 * and sizes that preview from the screen dimensions. It then writes the bitmap into the
 * repaired_befor app directory under the name given to the constructor and records the written
 * path in the activity's currentPath. onLoadCleared does nothing, so the preview keeps the last
 * bitmap it was given.
 */
package app.norbera.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.obvetro.retouch.activity.repair.norbera.NorbeRaActivity;

import java.io.File;

import app.util.DeviceUtils;
import app.util.FileUtils;

/**
 智能动态修复 模块，显示加载到的图片并另存为缓存文件。
 */
public final class BitmapCacheTarget extends CustomTarget<Bitmap> {
    public final NorbeRaActivity activity;
    public final String fileName;

    public BitmapCacheTarget(NorbeRaActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable drawable) {
        // 无需处理
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        NorbeRaActivity act = this.activity;
        act.selectPicImage.setImageBitmap(resource);

        String exportPath = new File(FileUtils.getExternalAppDir("repaired_befor"),
                android.support.v4.media.SchulteAndTileLevels.appendBoth(new StringBuilder(), this.fileName, ".png")).getAbsolutePath();

        // Width is the screen width minus 100 dp: on a 1080-px display where dpToPx(100) gives
        // 300, the width is 780 px. Height is 17% of the screen height, so 2400 px gives 408.
        int width = DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(100.0F);
        int height = (int) ((double) DeviceUtils.getDisplayHeight() * 0.17);

        // 设置预览尺寸
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) act.selectPicImage.getLayoutParams();
        lp.width = width;
        lp.height = height;

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        FileUtils.saveBitmap(format, 99, resource, exportPath);

        // currentPath is set only after saveBitmap returns, so it names the cached copy.
        act.currentPath = exportPath;
    }
}

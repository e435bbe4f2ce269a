/*
 * Static helpers that build filled, stroked, rounded and state-dependent drawables and color
 * lists, decode bitmaps from resources, files and Base64 at reduced sizes, and convert files and
 * bitmaps to and from Base64 text. Most resource and file loaders follow one path: a bounds-only
 * decode fills outWidth and outHeight, an integer inSampleSize is picked from them, and a second
 * decode reads the pixels. Where needed, a Matrix then applies the fractional remainder of the
 * scale and, for files, the rotation from readExifRotation. getSizeInfo writes "width+height"
 * strings that getFirstDimension and getSecondDimension parse back for loadScaledBitmap and
 * loadThumbnailBitmap. Several helpers recycle the bitmap passed in, so callers must drop it
 * afterwards.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Base64;

import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All members are static and there are no fields, so calls share no state beyond
 * RetouchApp.instance and the display size, both read fresh on each call that needs them.
 */
public class ImageUtils2 {

    /**
     * create rect bg color
     */
    public static StateListDrawable createButtonBackground(int color) {
        // The default state shows the plain color; while pressed, that color is replaced, not
        // overlaid, by a faint translucent black rectangle.
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);

        GradientDrawable trans = new GradientDrawable();
        trans.setShape(GradientDrawable.RECTANGLE);
        // ARGB value with alpha 0x22 (about 13 percent) over black RGB, giving a light dark mask.
        int mask = 0x22000000;
        trans.setColor(mask);

        // StateListDrawable uses the first entry whose state set matches, and an empty set matches
        // everything, so the pressed entry must be added before the default one or it would never
        // show.
        bg.addState(new int[]{android.R.attr.state_pressed}, trans);
        bg.addState(new int[]{}, gradientDrawable);


        return bg;
    }


    /**
     * load a resource bitmap sampled to half the screen size
     */
    public static Bitmap loadScaledResourceBitmap(int resourceId) {
        // The bounds-only decode below returns null and only fills opts.outWidth and
        // opts.outHeight, so bitmap stays null until the pixel decode succeeds.
        Bitmap bitmap = null;
        try {
            RetouchApp app = RetouchApp.instance;

            final int width = DeviceUtils.getDisplayWidth();
            final int height = DeviceUtils.getDisplayHeight();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeResource(app.getResources(),
                    resourceId, opts);
            // The target box is half the display on each axis, e.g. a 1080x1920 display gives w =
            // 540 and h = 960.
            float scale = 2;
            final int w = (int) (width * 1.0f / scale);
            final int h = (int) (height * 1.0f / scale);
            {
                // Use sample size if possible.
                final int sampleW = (int) Math
                        .ceil((float) opts.outWidth / w);
                final int sampleH = (int) Math
                        .ceil((float) opts.outHeight / h);

                // The larger ratio wins so both axes fit the half-screen box: a 2000x3000 resource
                // gives sampleW = ceil(3.70) = 4 and sampleH = ceil(3.13) = 4, so 4. A resource
                // smaller than the box gives 1.
                if (sampleW > sampleH)
                    opts.inSampleSize = sampleW;
                else
                    opts.inSampleSize = sampleH;
            }

            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(app.getResources(),
                    resourceId, opts);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // fall back to whatever was decoded before running out of memory
        }
        // On OutOfMemoryError, bitmap still holds the bounds-pass result, which is null.
        return bitmap;
    }

    /**
     * 缩放到限制尺寸内
     */
    public static Bitmap loadResourceBitmapFit(int resourceId, float width,
                                               float height, boolean filled) {
        // Non-positive limits return null before any decode; this also keeps the divisions by
        // width and height below from dividing by zero.
        if (width <= 0 || height <= 0)
            return null;

        Bitmap bitmap = null;
        RetouchApp app = RetouchApp.instance;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sampleSize = 1;
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(app.getResources(), resourceId, opts);
        int bmpWidth = opts.outWidth;
        int bmpHeight = opts.outHeight;
        // target size per axis, limited by the source size unless filled
        float limitWidth = bmpWidth;
        float scaleX;
        // Per axis, a source larger than the limit gets a shrink ratio of source / limit and the
        // limit as its target. A smaller source keeps ratio 1 and its own size, unless filled, in
        // which case the limit becomes the target so the source will be stretched.
        if (limitWidth > width) {
            scaleX = limitWidth * 1.0f / width;
            limitWidth = width;
        } else {
            if (filled) {
                limitWidth = width;
            }
            scaleX = 1.0f;
        }
        float limitHeight = bmpHeight;
        float scaleY;
        if (limitHeight > height) {
            scaleY = limitHeight * 1.0f / height;
            limitHeight = height;
        } else {
            if (filled) {
                limitHeight = height;
            }
            scaleY = 1.0f;
        }
        // The integer sample is the floor of the larger ratio; both ratios are at least 1 here, so
        // it is at least 1. E.g. a 1000x500 resource in a 300x300 box gives ratios 3.33 and 1.67,
        // so sampleSize 3.
        int scale = (int) Math.floor(Math.max(scaleX, scaleY));
        if (scale != 0)
            sampleSize = scale;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;

        Bitmap src = BitmapFactory.decodeResource(app.getResources(),
                resourceId, opts);
        // ratio is measured against the decoded size rather than the requested sample size. Where
        // an axis already fits and filled is false, the ratio from the bounds pass is used for it
        // instead.
        float ratio = Math.max(
                filled || src.getWidth() > limitWidth ? src.getWidth() * 1.0f / limitWidth : scaleX,
                filled || src.getHeight() > limitHeight ? src.getHeight() * 1.0f / limitHeight : scaleY);
        // Not filled: if that 1000x500 resource decodes at 500x250, ratio = max(500/300, scaleY
        // 1.67) = 1.67 and the matrix scales by 0.6 to 300x150. Filled: a 100x50 resource in the
        // same box gets limits of 300x300 and ratio max(0.33, 0.17) = 0.33, so it is enlarged 3x
        // to 300x150 with its aspect ratio kept.
        if (filled || ratio > 1.0f) { // 拉伸或者缩小
            Matrix matrix = new Matrix();
            // Scaling is skipped only when ratio equals sampleSize exactly; the copy is then made
            // with an identity matrix.
            if (sampleSize - ratio != 0f) {
                matrix.postScale(1.0f / ratio, 1.0f / ratio);
            }
            bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                    src.getHeight(), matrix, true);
            return bitmap;
        }

        // Reached when filled is false and the decoded bitmap already fits, so no copy is made.
        return src;
    }

    /**
     * Shrinks a file image so each side is at most maxSize and its area at most maxPixels, then
     * applies its EXIF rotation. Images already within both limits are decoded at full size.
     */
    public static Bitmap loadFileBitmapLimited(int maxSize, int maxPixels,
                                               String path) {
        Bitmap src = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int bmpWidth = opts.outWidth;
        int bmpHeight = opts.outHeight;
        float scale = 1.0f;
        if (bmpWidth > maxSize) {
            scale = (bmpWidth * 1.0f / maxSize);
        }
        if (bmpHeight > maxSize) {
            float scalef = (bmpHeight * 1.0f / maxSize);
            scale = scalef > scale ? scalef : scale;
        }
        // The area limit needs a linear factor, hence the square root: 4000x3000 with maxPixels
        // 4000000 gives sqrt(3) = 1.73. With maxSize 2048 the side ratios are 1.95 and 1.46, so
        // the overall scale is the largest, 1.95.
        if ((bmpWidth * bmpHeight) > maxPixels) {
            float scalef = (float) Math.sqrt((bmpWidth * bmpHeight * 1.0f)
                    / maxPixels);
            scale = scalef > scale ? scalef : scale;
        }

        // Images within every limit skip sampling and go through the plain full-size,
        // orientation-aware load.
        if (scale == 1.0f) {
            return loadBitmapWithOrientation(path);
        }

        // 采样倍数取缩放比例的整数部分
        int sampleSize = (int) Math.floor(scale);
        if (sampleSize == 0) {
            sampleSize = 1;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        src = BitmapFactory.decodeFile(path, opts);

        Bitmap bitmap = src;
        // The matrix covers the fractional rest of the scale: for scale 1.95 the sample is 1 and
        // the factor 1/1.95 = 0.51 turns 4000x3000 into about 2048x1536. The sampled decode is
        // recycled once the smaller copy exists.
        float radio = sampleSize - scale;
        if (radio != 0f) {
            Matrix matrix = new Matrix();
            matrix.postScale(sampleSize / scale, sampleSize
                    / scale);
            bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                    src.getHeight(), matrix, true);
            src.recycle();
        }

        int orientation = readExifRotation(path);
        if (orientation != 0 && bitmap != null) {
            Bitmap rotateBitmap = rotateBitmap(bitmap, orientation);
            // rotateBitmap returns its input unchanged when it cannot allocate a rotated copy, and
            // that bitmap must stay alive as the result.
            if (rotateBitmap != bitmap) {
                bitmap.recycle();
            }
            return rotateBitmap;
        }
        return bitmap;
    }

    /**
     * A filled oval; on a non-square view it stretches into an ellipse.
     */
    public static GradientDrawable createOvalDrawable(int bgcolor) {
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(bgcolor);
        defaultDrawable.setShape(GradientDrawable.OVAL);
        return defaultDrawable;
    }

    public static StateListDrawable createOvalSelectorDrawable() {
        StateListDrawable selectorDrawable = new StateListDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.OVAL);
        // 0xffffff has a zero alpha byte, so the pressed oval is fully transparent while the
        // default oval, 0xffffffff, is opaque white.
        pressedDrawable.setColor(0xffffff);

        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setShape(GradientDrawable.OVAL);
        defaultDrawable.setColor(0xffffffff);

        // The pressed entry is added before the catch-all empty state so it can match first.
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed},
                pressedDrawable);
        selectorDrawable.addState(new int[]{}, defaultDrawable);
        return selectorDrawable;
    }

    /**
     * Keeps GradientDrawable's default rectangle shape, so the result is a filled rectangle with
     * all four corners rounded by round pixels.
     */
    public static GradientDrawable createRoundedDrawable(float round,
                                                         int bgcolor) {
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(bgcolor);
        defaultDrawable.setCornerRadius(round);
        return defaultDrawable;
    }

    /**
     * Create stateListDrawable with GradientDrawableRound.
     *
     * @param cornerRadii 8方向的圆角,float[8]. radius个数1个或8个有效
     */
    public static StateListDrawable createPressedRoundedSelector(int bgDef,
                                                                 int bgPressed, float[] cornerRadii) {
        StateListDrawable selectorDrawable = new StateListDrawable();

        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setColor(bgDef);
        // One value rounds every corner equally. Eight values are x/y radius pairs for top-left,
        // top-right, bottom-right and bottom-left. Null or any other length leaves square corners.
        // The same radii go to both states, so the shape does not change on press.
        if (cornerRadii != null) {
            if (cornerRadii.length == 1) {
                defaultDrawable.setCornerRadius(cornerRadii[0]);
            } else if (cornerRadii.length == 8) {
                defaultDrawable.setCornerRadii(cornerRadii);
            }
        }

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setColor(bgPressed);
        if (cornerRadii != null) {
            if (cornerRadii.length == 1) {
                pressedDrawable.setCornerRadius(cornerRadii[0]);
            } else if (cornerRadii.length == 8) {
                pressedDrawable.setCornerRadii(cornerRadii);
            }
        }

        // Entry order decides matching: the pressed state must come before the empty catch-all.
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed},
                pressedDrawable);
        selectorDrawable.addState(new int[]{}, defaultDrawable);

        return selectorDrawable;
    }

    /**
     * Reads the second '+'-separated field, e.g. "1080+1920+5000+90" gives 1920. Null or empty
     * gives 0; a string with no second field throws ArrayIndexOutOfBoundsException, and a
     * non-numeric field throws NumberFormatException.
     */
    public static int getMetadataHeight(String sizeInfo) {
        int result = 0;
        if (!TextUtils.isEmpty(sizeInfo)) {
            result = Integer.parseInt(sizeInfo.split("\\+")[1]);
        }
        return result;
    }

    /**
     * 返回 width+height+duration+rotation, 旋转90/270时交换宽高
     */
    public static String getVideoInfo(String rpath) {
        // time doubles as the result; an empty path returns "" without touching the retriever.
        String time = "";
        String videoWidth = "";
        String videoHeight = "";
        String videoDegrees = "";
        if (TextUtils.isEmpty(rpath)) {
            return time;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            HashMap<String, String> metaRaw = new HashMap<String, String>();
            // extractMetadata returns null for keys the file lacks, which the parsing and null
            // checks below handle.
            retriever.setDataSource(rpath);
            time = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoWidth = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoHeight = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoDegrees = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            int rotationValue = 0;
            // A missing or non-numeric rotation makes parseInt throw; that is logged and the angle
            // is treated as 0.
            try {
                rotationValue = Integer.parseInt(videoDegrees);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 防止负数或360以上
            while (rotationValue < 0) {
                rotationValue += 360;
            }
            rotationValue = rotationValue % 360;

            // The sides are swapped so width and height describe the frame as shown upright; 180
            // keeps the stored order.
            if (rotationValue == 90 || rotationValue == 270) {
                String swap = videoHeight;
                videoHeight = videoWidth;
                videoWidth = swap;
            }

            // The result is "width+height+duration+rotation", with width and height swapped for
            // 90/270. The last field is the raw rotation string, not the normalised value.
            // Example: 1920x1080 at 90 gives "1080+1920+<ms>+90".
            // A video without width or height metadata gives "".
            time = (videoWidth != null && videoHeight != null) ? videoWidth + "+" + videoHeight + "+" + time + "+"
                    + videoDegrees : "";
        } catch (final Exception ex) {
            // Any failure, such as an unreadable path in setDataSource, logs the path and yields
            // "".
            GuideLog.error("异常path:" + rpath);
            time = "";
        } finally {
            try {
                // release() can throw IOException; it is rethrown as an unchecked RuntimeException
                // from the finally block, so the return below is not reached.
                retriever.release();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        return time;
    }

    /**
     * Reads the first '+'-separated field, e.g. "1080+1920" gives 1080. Null or empty gives 0, and
     * a non-numeric field throws NumberFormatException.
     */
    public static int getMetadataWidth(String sizeInfo) {
        int result = 0;
        if (!TextUtils.isEmpty(sizeInfo)) {
            result = Integer.parseInt(sizeInfo.split("\\+")[0]);
        }
        return result;
    }

    /**
     * Grabs a frame chosen by the retriever and stretches it to exactly w by h, ignoring the
     * frame's aspect ratio. Returns null when no frame can be read.
     */
    public static Bitmap createVideoThumbnail(int w, int h, String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File file = new File(filePath);
            retriever.setDataSource(file.getAbsolutePath());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            } catch (IllegalArgumentException ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }

        }
        {
            // A null frame gives null here instead of reaching createScaledBitmap; the full-size
            // frame is not recycled.
            if (bitmap != null)
                return Bitmap.createScaledBitmap(bitmap, w, h, true);
            return null;
        }
    }

    /**
     * Decodes the file at full resolution with no sampling or EXIF rotation. A missing file gives
     * null, and bytes that are not an image also give null from decodeStream.
     */
    public static Bitmap decodeBitmapFromFile(String pathName) {
        Bitmap bitmap = null;
        BufferedInputStream is;
        try {
            is = new BufferedInputStream(new FileInputStream(pathName));
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds one matrix in post order, scale first and then rotation about the origin;
     * createBitmap shifts the transformed bounds back into view. A 200x100 bitmap at scale 0.5
     * turned 90 degrees gives 50x100. The input is not recycled, and with scale 1 and angle 0 the
     * result may be the input itself.
     */
    public static Bitmap transformBitmap(Bitmap source, float scale,
                                         float orientation) {
        // 缩略图 变换矩阵
        Matrix matrix = new Matrix();

        if (scale != 1.0f) {
            matrix.postScale(scale, scale);// 长和宽放大或缩小
        }

        // 如果有旋转方向 则旋转图片
        if (orientation != 0f) {
            matrix.postRotate(orientation);
        }

        // 创建
        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
        return source;
    }

    /**
     * Rotates a copy by angle degrees and recycles src on success, so callers must use only the
     * returned bitmap. Null input gives null.
     */
    public static Bitmap rotateBitmap(Bitmap src, float angle) {
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(angle);
        Bitmap rotMap = null;
        try {
            rotMap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                    src.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
        }
        if (rotMap == null) {// 新的创建失败，取旧的在回收
            rotMap = src;
        }
        if (src != rotMap) { // 创建新的，回收旧的
            src.recycle();
        }
        return rotMap;
    }

    /**
     * Scales both sides by the same factor, e.g. 0.5 turns 800x600 into 400x300. The input is not
     * recycled; only the local variable is replaced.
     */
    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        // 缩放原图
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix m = new Matrix();
        m.postScale(scale, scale); // 长和宽放大缩小的比例
        src = Bitmap.createBitmap(src, 0, 0, w, h, m, true);
        return src;
    }

    /**
     * Separate x and y factors stretch src to exactly width by height, so the aspect ratio can
     * change: 400x200 to 200x200 uses factors 0.5 and 1. An exact size match returns src itself,
     * so callers cannot assume they get a new bitmap.
     */
    public static Bitmap scaleBitmapToSize(Bitmap src, float width, float height) {
        Bitmap rotMap = null;
        int w = src.getWidth();
        int h = src.getHeight();
        if (width == w && height == h) {
            return src;
        }
        Matrix m = new Matrix();
        m.postScale(width / w, height / h);
        rotMap = Bitmap
                .createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m,
                        true);
        return rotMap;
    }

    /**
     * 将路径文件转成base64,返回图片的二进制编码流
     */
    public static String readFileAsBase64(String fileName) {
        // Base64.DEFAULT breaks the output into lines, unlike encodeFileToBase64NoWrap. Any
        // failure, including a missing file, is logged and returns null.
        try (InputStream is = new FileInputStream(fileName)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 only at end of stream, so the loop stops there; the whole file is
            // held in memory before encoding.
            while ((read = is.read(buffer)) >= 0) {
                bos.write(buffer, 0, read);
            }
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            GuideLog.debug("错误" + e);
            return null;
        }

    }

    /**
     * 将base64转成视频文件
     */
    public static void writeBase64VideoFile(File targetFile, String base64) {
        try {
            // Decoding happens before the file is opened, so invalid Base64 is logged without
            // creating or truncating targetFile.
            byte[] header = Base64.decode(base64, Base64.NO_WRAP);
            // FileOutputStream without append truncates an existing file. try-with-resources
            // closes it even if the write fails, and every error is only logged, so callers get no
            // signal of failure.
            try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                fos.write(header, 0, header.length);
                fos.flush();
            }
        } catch (Exception e) {
            GuideLog.error("base64转换为视频异常:" + e);
        }
    }

    /**
     * 将base64转成文件
     */
    public static void writeBase64File(File targetFile, String base64) {
        try {
            // Same steps as writeBase64VideoFile: decode first, then overwrite targetFile; errors
            // are only logged.
            byte[] header = Base64.decode(base64, Base64.NO_WRAP);
            FileOutputStream fos = new FileOutputStream(targetFile);
            fos.write(header, 0, header.length);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            GuideLog.error("base64转换为视频异常:" + e);
        }
    }


    /**
     * 将base64转成音频文件
     */
    public static void writeBase64AudioFile(File targetFile, String base64) {
        try {
            // Same steps as writeBase64File, with a different log message.
            byte[] header = Base64.decode(base64, Base64.NO_WRAP);
            FileOutputStream fos = new FileOutputStream(targetFile);
            fos.write(header, 0, header.length);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            GuideLog.error("base64转换为音频异常:" + e);
        }
    }

    /**
     * Bitmap to bytes with PNG format
     */
    public static byte[] toPngBytes(Bitmap bmp) {
        // Compresses to lossless PNG, where the quality of 100 has no effect, then recycles bmp,
        // so the caller's bitmap is unusable after this call.
        byte[] data = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bmp.recycle();
        data = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Produces a same-size silhouette of a resource: each pixel keeps the resource's alpha and
     * takes color's RGB, because drawing an alpha-only bitmap uses the paint's color. The decode
     * is sampled so the resource fits the full display.
     */
    public static Bitmap createColoredShadowBitmap(int resourceId, int color) {
        Bitmap bitmap = null;
        Bitmap shadow = null;
        try {
            RetouchApp app = RetouchApp.instance;

            final int width = DeviceUtils.getDisplayWidth();
            final int height = DeviceUtils.getDisplayHeight();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeResource(app.getResources(),
                    resourceId, opts);
            {
                // Use sample size if possible.
                final int sampleW = (int) Math
                        .ceil((float) opts.outWidth / width);
                final int sampleH = (int) Math
                        .ceil((float) opts.outHeight / height);

                // The larger ratio wins and is clamped to at least 1: a 3000x2000 resource on a
                // 1080x1920 display gives ceil(2.78) = 3 and ceil(1.04) = 2, so 3.
                if (sampleW > sampleH)
                    opts.inSampleSize = (sampleW > 1 ? sampleW : 1);
                else
                    opts.inSampleSize = (sampleH > 1 ? sampleH : 1);
            }

            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(app.getResources(),
                    resourceId, opts);
            // shadow starts fully transparent; drawing extractAlpha() with the paint fills only
            // the resource's opaque and translucent areas with color.
            shadow = Bitmap.createBitmap(
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    bitmap.getConfig());
            Canvas c = new Canvas(shadow);
            Paint paint = new Paint();
            paint.setColor(color);
            Matrix m = new Matrix();
            c.drawBitmap(bitmap.extractAlpha(), m, paint);
            return shadow;
        } catch (OutOfMemoryError e) {
            // fall back to the decoded bitmap without the color fill
        }
        // Reached on OutOfMemoryError. Returns the decoded resource without coloring if the pixel
        // decode had finished, or null left from the bounds pass otherwise.
        return bitmap;
    }

    /**
     * Keeps the aspect ratio: 1000x500 to width 1500 gives factor 1.5 and 1500x750. Null gives
     * null, an equal width returns src itself, and the input is not recycled.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap src, float width) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        float scale = width * 1.0f / w;
        if (scale - 1.0f == 0f) {
            return src;
        }
        // 缩放原图
        Matrix m = new Matrix();
        m.postScale(scale, scale); // 长和宽放大缩小的比例
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                m, true);
        return src;
    }

    /**
     * 缩放到宽和高范围内
     */
    public static Bitmap fitBitmapInBounds(Bitmap src, float width, float height) {
        // Fits src inside width by height with its aspect ratio kept, shrinking or enlarging.
        // Returns src itself when it already touches the box exactly.
        int w = src.getWidth();
        int h = src.getHeight();
        float scale;
        // The axis with the larger bitmap-to-box ratio decides: 1000x500 into 300x300 compares 1.0
        // with 2.0, so width binds, scale = 3.33 and the result is 300x150.
        if ((width / height) < (w * 1.0f / h)) {
            scale = w / width;
        } else {
            scale = h / height;
        }

        if (scale - 1.0f == 0f) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(1 / scale, 1 / scale);
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);
        return src;
    }

    /**
     * @return 返回裁切区域
     */
    public static Bitmap cropBitmap(Bitmap source, int x, int y, int w, int h,
                                    boolean recycleOriginal) {
        // Only width and height are clipped to the source's right and bottom edges: x 80 and w 50
        // on a 100-wide source gives w 20. x and y are passed as given, and out-of-range values
        // make createBitmap throw IllegalArgumentException.
        if (x + w > source.getWidth()) {
            w = source.getWidth() - x;
        }
        if (y + h > source.getHeight()) {
            h = source.getHeight() - y;
        }
        Bitmap bmp = Bitmap.createBitmap(source, x, y, w, h);
        // createBitmap can return the source itself when the crop covers all of it, so the
        // equality check keeps that result from being recycled.
        if (recycleOriginal && !source.equals(bmp) && !source.isRecycled()) {
            source.recycle();
        }
        return bmp;
    }

    /**
     * 文件转base64，防止每76个字符换行
     */
    public static String encodeFileToBase64NoWrap(String filePath) {
        // Null, empty and missing paths give "". Because base64 is assigned only after the full
        // read, an IOException part way through also gives "".
        String base64 = "";
        if (filePath == null || filePath.isEmpty()) {
            return base64;
        }
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // 读取文件字节数组
                try (FileInputStream in = new FileInputStream(file)) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buff = new byte[1024];
                    int len = 0;
                    while ((len = in.read(buff)) != -1) {
                        bos.write(buff, 0, len);
                    }
                    byte[] bytes = bos.toByteArray();

                    // NO_WRAP keeps the output on one line with no line breaks, unlike
                    // readFileAsBase64.
                    base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    bos.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64;
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        String base64 = "";
        // Null gives "". JPEG has no alpha channel, so transparent areas do not survive the
        // encoding.
        if (bitmap == null) {
            return base64;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] baByte = baos.toByteArray();
            base64 = Base64.encodeToString(baByte, Base64.NO_WRAP);
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64;
    }

    public static Bitmap decodeBase64ToBitmap(String base64) {
        Bitmap bitmap = null;
        try {
            // Null input, invalid Base64 and bytes that are not an image all give null, either
            // through the caught exception or because decodeByteArray returns null.
            byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 创建ColorStateList
     *
     * @param normal     默认颜色
     * @param stateColor 处于stateId状态时的颜色
     * @param stateId    状态属性
     */

    public static ColorStateList createColorStateList(
            int normal, int stateColor, int stateId) {
        // colors[i] pairs with states[i], and the first matching state set wins, so the stateId
        // entry comes first and the empty set is the fallback. With stateId
        // android.R.attr.state_selected, the list gives stateColor while selected and normal
        // otherwise.
        int[] colors = new int[]{stateColor, normal};
        int[][] states = new int[2][];
        states[0] = new int[]{stateId};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

    public static GradientDrawable createStrokedOvalDrawable(int bgcolor,
                                                             int stroke, int strokeWidth) {
        // setStroke takes the width first and the color second, so strokeWidth is in pixels and
        // stroke is the ARGB ring color.
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(bgcolor);
        defaultDrawable.setShape(GradientDrawable.OVAL);
        defaultDrawable.setStroke(strokeWidth, stroke);
        return defaultDrawable;
    }

    public static StateListDrawable createStrokedSelectorDrawable(int radius, int strokeWidth) {
        // Both default values have a zero alpha byte, so the fill is transparent in both states.
        // The stroke shows only when selected, where strokeOn adds full alpha to the same RGB.
        int strokeDef = 0xEEC506;
        int bgDef = 0xffffff;
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setStroke(strokeWidth, strokeDef);
        defaultDrawable.setColor(bgDef);
        defaultDrawable.setCornerRadius(radius);

        int strokeOn = 0xFFEEC506;
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setStroke(strokeWidth, strokeOn);
        pressedDrawable.setColor(bgDef);
        pressedDrawable.setCornerRadius(radius);

        StateListDrawable selectorDrawable = new StateListDrawable();
        // The non-default entry is tied to state_selected, not pressed, so it appears when the
        // view is selected.
        selectorDrawable.addState(new int[]{android.R.attr.state_selected},
                pressedDrawable);
        selectorDrawable.addState(new int[]{}, defaultDrawable);
        return selectorDrawable;
    }

    /**
     * Draws source onto a white 1500x1000 ARGB_8888 canvas after scaling it to the full 1500 width
     * with its aspect ratio kept, and returns that new canvas bitmap.
     */
    public static android.graphics.Bitmap createCanvasBitmap(Bitmap source) {
        int sourceWith = source.getWidth();
        int sourceHight = source.getHeight();
        //模板尺寸即输出尺寸
        int tempWidth = 1500;
        int tempHeight = 1000;

        //Create the new bitmap  
        Bitmap image = Bitmap.createBitmap(tempWidth, tempHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        // text size in pixels 
        paint.setTextSize(125);
        paint.setAntiAlias(true);
        canvas.drawColor(Color.WHITE);
        canvas.save();// 保存 
        // scaleBitmapToWidth returns a new bitmap unless the width is already 1500; neither bitmap
        // is recycled here.
        source = scaleBitmapToWidth(source, tempWidth);

        // When the scaled image is shorter than the canvas, its bottom edge lands on the canvas
        // bottom: 3000x1000 scales to 1500x500 and is drawn at y = 500. When it is as tall or
        // taller, it is drawn at y = 50, and whatever extends past 1000 is cut off.
        int heightYixia = tempHeight - source.getHeight();
        if(heightYixia<=0){
        	heightYixia = 50;
        }
        canvas.drawBitmap(source, 0, heightYixia, paint);// 默认坐标其实坐上角坐标  
        canvas.restore();
        return image;
    }

    /**
     * Same behavior as decodeBitmapFromFile: a full-resolution decode that gives null when the
     * file is missing or is not an image.
     */
    public static Bitmap decodeBitmapFromPath(String pathName) {
        Bitmap bitmap = null;
        BufferedInputStream is;
        try {
            is = new BufferedInputStream(new FileInputStream(pathName));
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null when neither resource id is positive. For each state, a transparent color uses
     * the resource drawable as it is, while any other color replaces it with a colored silhouette
     * from createColoredShadowBitmap. A non-positive id leaves that state's drawable null.
     */
    public static StateListDrawable createStateDrawable(int normalcolor,
                                                        int lightcolor, int bgDrawableNormal, int bgDrawableLight,
                                                        int stateId) {
        StateListDrawable drawable = null;
        if (bgDrawableNormal > 0 || bgDrawableLight > 0) {
            RetouchApp app = RetouchApp.instance;
            drawable = new StateListDrawable();
            Drawable normal = null;
            if (bgDrawableNormal > 0 && normalcolor == Color.TRANSPARENT) {
                normal = ImageUtils.getDrawableCompat(bgDrawableNormal);
            } else if (bgDrawableNormal > 0) {
                Bitmap bitmap = ImageUtils2.createColoredShadowBitmap(
                        bgDrawableNormal, normalcolor);
                normal = new BitmapDrawable(app.getResources(), bitmap);
            }
            Drawable light = null;
            if (bgDrawableLight > 0 && lightcolor == Color.TRANSPARENT) {
                light = ImageUtils.getDrawableCompat(bgDrawableLight);
            } else if (bgDrawableLight > 0) {
                Bitmap bitmap = ImageUtils2.createColoredShadowBitmap(
                        bgDrawableLight, lightcolor);
                light = new BitmapDrawable(app.getResources(), bitmap);
            }
            // The stateId entry goes first because the empty set matches any state.
            drawable.addState(new int[]{stateId}, light);
            drawable.addState(new int[]{}, normal);
            return drawable;
        }
        return null;
    }

    /**
     * 按指定宽高加载bitmap,可能出现OOM
     */
    public static Bitmap loadScaledBitmap(int width, int height,
                                          String originalPath) {
        // An empty path gives null, and so does an image whose bounds cannot be read, through the
        // "" returned by getSizeInfo.
        if (TextUtils.isEmpty(originalPath)) {
            return null;
        }
        final int screenW = DeviceUtils.getDisplayWidth();
        final int screenH = DeviceUtils.getDisplayHeight();
        // 最大size
        final int maxpix = (width * height) > (screenW * screenH) ? (screenW * screenH)
                : (width * height);
        // getSizeInfo swaps the sides for 90/270 EXIF rotations, so bmpsize_w and bmpsize_h
        // describe the upright image.
        final String size = getSizeInfo(originalPath);
        final int bmpsize_w = getFirstDimension(size);
        final int bmpsize_h = getSecondDimension(size);
        if (bmpsize_w <= 0 || bmpsize_h <= 0) {
            return null;
        }

        // Starts from the smaller of the two rounded side ratios, at least 1. A 4000x3000 image
        // requested at 1000x1000 gives round(3.0) = 3 and round(4.0) = 4, so 3.
        final int i_w = Math.round((float) bmpsize_h / (float) height);
        final int i_h = Math.round((float) bmpsize_w / (float) width);
        int scale = 1;
        float pix;
        float maxpixs;
        if (bmpsize_w > width || bmpsize_h > height) {
            scale = i_w < i_h ? i_w : i_h;
            if (scale < 1) {
                scale = 1;
            }
            pix = (bmpsize_w * bmpsize_h);
            maxpixs = maxpix;
            // Raises the sample until the sampled area fits maxpix, which is the smaller of the
            // requested and screen areas (1000000 for 1000x1000 on a 1080x1920 screen). 12000000 /
            // 9 is above 1000000 and 12000000 / 16 = 750000 is not, so the sample becomes 4.
            for (;;) {
                if (pix / (scale * scale) > maxpixs) {
                    scale++;
                } else {
                    break;
                }
            }
        }
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap src = BitmapFactory.decodeFile(originalPath, opts);
        // The sample chosen above drives the pixel decode; an image within both requested sides
        // decodes at sample 1.
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        src = BitmapFactory.decodeFile(originalPath, opts);
        // The decoded bitmap is in stored orientation, so the EXIF angle is applied last;
        // rotateBitmap recycles the unrotated copy.
        final int angle = readExifRotation(originalPath);
        if (angle != 0 && src != null) {
            GuideLog.debug("旋转");
            src = rotateBitmap(src, angle);
        }
        return src;
    }

    /**
     * Decodes a file at a coarse integer sample, then scales and rotates the result so its width
     * is close to 150 pixels before rotation.
     */
    public static Bitmap loadThumbnailBitmap(String originalPath) {
        if (TextUtils.isEmpty(originalPath)) {
            return null;
        }
        Bitmap src = null;
        final int thumbw = 150;
        String size = getSizeInfo(originalPath);
        int bmpsize_w = getFirstDimension(size);
        int bmpsize_h = getSecondDimension(size);
        if (bmpsize_w <= 0 || bmpsize_h <= 0) {
            return null;
        }
        float radio = 1.0f;
        int scale = 1;
        // The sample is the floor of the smaller side ratio to 150, at least 1: 4000x3000 gives
        // floor(26.7) = 26 and floor(20) = 20, so 20, leaving the short side near 150. Images
        // within 150 on both sides keep sample 1.
        if (bmpsize_w > 150 || bmpsize_h > 150) {
            scale = (int) Math.floor(bmpsize_h / (float) 150);
            radio = scale;
            scale = (int) Math.floor(bmpsize_w / (float) 150);
            radio = radio < scale ? radio : scale;
            scale = (int) radio;
            if (scale < 1) {
                scale = 1;
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        src = BitmapFactory.decodeFile(originalPath, opts);
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        src = BitmapFactory.decodeFile(originalPath, opts);
        if (src != null) {
            // 缩略图缩放到thumbw大小
            radio = thumbw * 1.0f / (bmpsize_w * 1.0f / scale);
            src = transformBitmap(src, radio, 0.0f + readExifRotation(originalPath));
        }
        return src;
    }

    /**
     * Decodes a file so its area comes close to tw times th without enlarging it, and applies EXIF
     * rotation. It appends the overall linear scale from original to result to radioList, which
     * must not be null.
     */
    public static Bitmap loadBitmapSampled(String originalPath, int tw,
                                           int th, ArrayList<Float> radioList) {
        if (TextUtils.isEmpty(originalPath)) {
            return null;
        }
        Bitmap src = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalPath, opts);
        int bmpWidth = opts.outWidth;
        float radio = 1.0f;

        // 宽、高不能为0
        if (bmpWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        // map缩放后的尺寸与控件尺寸比例
        int scale = 1;
        // maxSize is the linear factor that brings the area to tw times th: 3000x2000 into 800x600
        // gives sqrt(6000000 / 480000) = 3.54, and the sample is its floor, 3. An image smaller
        // than the target gives maxSize below 1 and sample 1.
        float maxSize;
        {
            // 缩放到控件尺寸范围
            maxSize = (float) Math.sqrt((bmpWidth * opts.outHeight * 1.0f)
                    / (tw * th));
            // Use sample size if possible.

            scale = (int) Math.floor(maxSize);
            if (scale < 1) {
                scale = 1;
            }
        }

        // 原始尺寸bitmap
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        src = BitmapFactory.decodeFile(originalPath, opts);
        radio = 1.0f / scale;

        int orientation = readExifRotation(originalPath);
        // A second pass runs only for a rotation or a fractional remainder. Here the factor 3 /
        // 3.54 = 0.85 finishes the shrink, while min(1.0, ...) keeps small images from being
        // enlarged.
        if (src != null
                && (orientation != 0 || maxSize > scale)) {
            // 缩放到控件尺寸
            Bitmap dst = transformBitmap(src, Math.min(1.0f, scale / maxSize), orientation);
            // transformBitmap can return its input when nothing changes, so the old bitmap is
            // recycled only when a new one was made.
            if (dst != src) {
                src.recycle();
                System.gc();
                src = dst;
            }
            // radio records the original-to-result scale: 1/3.54 = 0.28 in the example, 1/scale
            // when no second pass ran, and 1 for an image smaller than the target. It is added
            // even when the decode failed and src is null.
            radio = 1.0f / Math.max(maxSize, scale);
        }
        radioList.add(radio);
        return src;
    }

    /**
     * Samples a file to fit the display, using the integer ceiling of the larger side ratio, then
     * applies EXIF rotation. No fractional scaling follows, so the result can be smaller than the
     * display.
     */
    public static Bitmap loadBitmapFitScreen(String originalPath) {
        if (TextUtils.isEmpty(originalPath)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalPath, opts);
        final int width = DeviceUtils.getDisplayWidth();
        final int height = DeviceUtils.getDisplayHeight();
        {
            // Use sample size if possible.
            final int sampleW = (int) Math
                    .ceil(opts.outWidth / (width * 1.0f));
            final int sampleH = (int) Math
                    .ceil(opts.outHeight / (height * 1.0f));

            // 4000x3000 on a 1080x1920 display gives ceil(3.70) = 4 and ceil(1.56) = 2, so 4. The
            // comparison uses the stored orientation, before rotation.
            if (sampleW > sampleH)
                opts.inSampleSize = sampleW;
            else
                opts.inSampleSize = sampleH;
        }
        opts.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(originalPath, opts);
        int orientation = readExifRotation(originalPath);
        if (orientation != 0 && src != null) {
            src = rotateBitmap(src, orientation);
        }
        return src;
    }

    /**
     * Scales a file to fit inside tw by th as it will look after EXIF rotation. It keeps the
     * aspect ratio, enlarges small images, and uses an integer sample plus one matrix for the
     * remainder and the rotation.
     */
    public static Bitmap loadBitmapFitSize(int tw, int th, String originalPath) {
        final int orientation = readExifRotation(originalPath);
        int bmpWidth = 0;
        int bmpHeight = 0;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalPath, opts);
        // For 90 or 270 the stored sides are swapped, so the fit is judged on the upright image.
        if (orientation == 90 || orientation == 270) {
            bmpWidth = opts.outHeight;
            bmpHeight = opts.outWidth;
        } else {
            bmpWidth = opts.outWidth;
            bmpHeight = opts.outHeight;
        }

        float radio = 1.0f;

        float radio2 = 1.0f;
        float rw = tw * 1.0f / th;
        float r = bmpWidth * 1.0f / bmpHeight;
        // The side whose ratio to the box is larger binds. A 4000x3000 image rotated 90 is treated
        // as 3000x4000, and in a 1080x1920 box 0.5625 < 0.75, so radio = 3000 / 1080 = 2.78.
        if (rw < r) {
            radio = bmpWidth / (tw * 1.0f);
        } else {
            radio = bmpHeight * 1.0f / th;
        }
        // An exact fit needs no sampling or scaling, so the plain orientation-aware load is used.
        if (radio == 1.0f) {
            return loadBitmapWithOrientation(originalPath);
        }

        radio2 = (float) Math.floor(radio);
        // A radio below 1 floors to 0 and is raised to sample 1, and the matrix then enlarges:
        // 500x400 into 1000x1000 gives radio 0.5 and a 2x scale to 1000x800.
        if (radio2 == 0) {
            radio2 = 1.0f;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = (int) radio2;
        Bitmap src = BitmapFactory.decodeFile(originalPath, opts);

        // For the 2.78 case the sample is 2, and the matrix scales by 2 / 2.78 = 0.72 and then
        // rotates 90 degrees, giving about 1080x1440. The sampled bitmap is recycled once the copy
        // exists.
        if (src != null && ((radio - radio2) != 0.0f || orientation != 0)) {
            Matrix matrix = new Matrix();
            if (radio - radio2 != 0f) {
                matrix.postScale(radio2 / radio, radio2 / radio);
            }
            if (orientation != 0) {
                matrix.postRotate(orientation);
            }
            Bitmap createdrotatedbmp = Bitmap.createBitmap(src, 0, 0,
                    src.getWidth(), src.getHeight(), matrix, true);
            src.recycle();
            src = createdrotatedbmp;
        }
        return src;
    }

    /**
     * 读取旋转方向，加载图片
     */
    public static Bitmap loadBitmapWithOrientation(String path) {
        BitmapFactory.Options opts = null;
        Bitmap src = null;
        // Exceptions are logged and whatever was decoded is returned, possibly null.
        // OutOfMemoryError is an Error, not an Exception, so it is not caught here.
        try {
            opts = new BitmapFactory.Options();
            // Decodes at full resolution with default options.
            src = BitmapFactory.decodeFile(path, opts);
            int orientation = readExifRotation(path);
            if (orientation != 0 && src != null) {
                Bitmap dst = rotateBitmap(src, orientation);
                // rotateBitmap has already recycled src when it returns a new bitmap, and returns
                // src itself when it could not allocate one.
                if (dst != src) {
                    src.recycle();
                    System.gc();
                    src = dst;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * 获取图片第二位尺寸,如高
     */
    public static int getSecondDimension(String sizeInfo) {
        int result = 0;
        if (TextUtils.isEmpty(sizeInfo)) {
            return result;
        }
        result = Integer.parseInt(sizeInfo.split("\\+")[1]);
        return result;
    }

    /**
     * 返回图片旋转方向的角度
     */
    public static int readExifRotation(final String path) {
        int rotation = 0;
        try {
            final ExifInterface exifInterface = new ExifInterface(path);
            final int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation += 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation += 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation += 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuideLog.error("获取角度失败");
        }
        return rotation;
    }

    /**
     * 获取图片第一位尺寸,如宽
     */
    public static int getFirstDimension(String sizeInfo) {
        int result = 0;
        if (TextUtils.isEmpty(sizeInfo)) {
            return result;
        }
        result = Integer.parseInt(sizeInfo.split("\\+")[0]);
        return result;
    }

    /**
     * 获取图片尺寸width+height 返回字符串会根据TAG_ORIENTATION 换宽高顺序
     */
    public static String getSizeInfo(final String originalPath) {
        String result = "";
        if (TextUtils.isEmpty(originalPath)) {
            return result;
        }
        final int angle = readExifRotation(originalPath);
        int bmpWidth = 0;
        int bmpHeight = 0;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalPath, opts);
        bmpWidth = opts.outWidth;
        bmpHeight = opts.outHeight;
        // 宽、高不能为0
        if (bmpWidth <= 0 || bmpHeight <= 0) {
            return result;
        }
        if (angle == 0 || angle == 180) {
            return String.valueOf(bmpWidth) + "+" + String.valueOf(bmpHeight);
        } else {
            return String.valueOf(bmpHeight) + "+" + String.valueOf(bmpWidth);
        }
    }



    // Other names callers use for the helpers above.

    public static StateListDrawable background(int normalcolor, int lightcolor, int bgDrawableNormal,
                                               int bgDrawableLight, int stateId) {
        // Gives the same result as createSelectorDrawable; both forward every argument unchanged.
        return createStateDrawable(normalcolor, lightcolor, bgDrawableNormal, bgDrawableLight, stateId);
    }

    public static StateListDrawable createSelectorDrawable(int normalcolor, int lightcolor, int bgDrawableNormal,
                                                           int bgDrawableLight, int stateId) {
        return createStateDrawable(normalcolor, lightcolor, bgDrawableNormal, bgDrawableLight, stateId);
    }

    public static StateListDrawable background2(int bgDef, int bgPressed, float[] cornerRadii) {
        // cornerRadii must have 1 or 8 entries to round the corners.
        return createPressedRoundedSelector(bgDef, bgPressed, cornerRadii);
    }

    public static GradientDrawable createGradientDrawable(int bgcolor) {
        // A plain filled oval, the same as circleDrawable.
        return createOvalDrawable(bgcolor);
    }

    public static GradientDrawable circleDrawable(int bgcolor) {
        return createOvalDrawable(bgcolor);
    }

    public static GradientDrawable ringDrawable(int bgcolor, int stroke, int strokeWidth) {
        // A filled oval with a ring strokeWidth pixels wide in the color stroke.
        return createStrokedOvalDrawable(bgcolor, stroke, strokeWidth);
    }

    public static Bitmap loadBitmap(int resourceId) {
        // Decodes the resource sampled to about half the display size.
        return loadScaledResourceBitmap(resourceId);
    }

    public static Bitmap decodeFile(String pathName) {
        // Full-resolution decode with no EXIF rotation; decodeBitmap(String) does the same.
        return decodeBitmapFromFile(pathName);
    }

    public static Bitmap decodeBitmap(String pathName) {
        return decodeBitmapFromFile(pathName);
    }

    /**
     * Decodes image bytes read by loadImage; null when there are none.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        // Bytes that are not a decodable image give null from decodeByteArray, just like an empty
        // array.
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The whole file's bytes; null when it cannot be read.
     */
    public static byte[] loadImage(String path) {
        // Reads the whole file into memory in 8 KB chunks. A missing or unreadable file is logged
        // and gives null, while a null path throws NullPointerException from the stream
        // constructor, which is not caught.
        try (InputStream is = new FileInputStream(path)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) >= 0) {
                bos.write(buffer, 0, read);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeSampled(int tw, int th, String originalPath) {
        // Fits inside tw by th after EXIF rotation, and enlarges small images.
        return loadBitmapFitSize(tw, th, originalPath);
    }

    public static Bitmap decodeScaledBitmap(int width, int height, String originalPath) {
        // An integer-sampled decode capped by the requested and screen areas, then rotated.
        return loadScaledBitmap(width, height, originalPath);
    }

    public static int readImageRotation(String path) {
        // Returns 0, 90, 180 or 270.
        return readExifRotation(path);
    }

    public static Bitmap rotate(Bitmap src, float angle) {
        // Recycles src when a rotated copy is made.
        return rotateBitmap(src, angle);
    }

    public static Bitmap scaleToWidth(Bitmap src, float width) {
        // Scales to the given width with the aspect ratio kept, the same as fitWidth.
        return scaleBitmapToWidth(src, width);
    }

    public static Bitmap fitWidth(Bitmap src, float width) {
        return scaleBitmapToWidth(src, width);
    }

    public static void writeBase64ImageFile(File targetFile, String base64) {
        // Decodes and overwrites targetFile; failures are only logged.
        writeBase64File(targetFile, base64);
    }

    public static String encodeVideoToBase64(String filePath) {
        // Single-line Base64 of any file's bytes, or "" for null, empty, missing or unreadable
        // paths.
        return encodeFileToBase64NoWrap(filePath);
    }

    public static String encodeVideoFileToBase64(String filePath) {
        // Same result as encodeVideoToBase64 and encodeVoiceFile.
        return encodeFileToBase64NoWrap(filePath);
    }

    public static String encodeVoiceFile(String filePath) {
        return encodeFileToBase64NoWrap(filePath);
    }
}

/*
 * Static helpers that build state-dependent drawables and color lists, decode images from
 * resources, files and Base64, transform and crop bitmaps, style a header bar, check runtime
 * permissions and build a share intent. The file decoders follow one pattern: a bounds-only decode
 * reads the source size, a sample size is chosen from it, a second decode produces the pixels, and
 * readExifRotation with rotateBitmap or transformBitmap then scales the result and turns it
 * upright. The resource decoders and the share intent read the application-wide context instance,
 * so that instance must be set before they are called. Several methods recycle a bitmap they are
 * given, so callers should keep only the returned reference.
 */
package app.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ui.util.AppUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls share no state beyond the application context
 * and screen size they read each time.
 */
public class ImageUtils {
    // ------------------ 创建图片 ------------------------

    public static Bitmap createTintedResource(int id, int color) {
        // Decodes a drawable resource, downsampled to roughly screen size, and returns a
        // same-sized bitmap in which only the source's alpha mask is painted in the given color.
        // src starts as null, so after a caught OutOfMemoryError the method returns the untinted
        // decoded bitmap if the second decode succeeded, or null if it did not.
        Bitmap src = null;

        try {
            ContextWrapper context = RetouchApp.instance;
            int vw = AppUtils.getScreenWidth();
            int vh = AppUtils.getScreenHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode fills only outWidth and outHeight and returns no pixels, so src is
            // still null after it.
            options.inJustDecodeBounds = true;
            Resources resouces = context.getResources();
            src = BitmapFactory.decodeResource(resouces, id, options);
            // Ratios of the resource size to the screen size, rounded up. For example, a 3000x2000
            // resource on a 1080x1920 screen gives 2.78 and 1.04, which round to 3 and 2.
            float wScale = (float) options.outWidth / vw;
            float hScale = (float) options.outHeight / vh;
            int iWScale = (int) Math.ceil(wScale);
            int iHScale = (int) Math.ceil(hScale);
            int finalScale = 1;
            // The larger rounded ratio becomes the sample size, 3 in the example above. It is
            // clamped to at least 1, so resources smaller than the screen decode at full size.
            if (iWScale > iHScale) {
                finalScale = iWScale;
                if (finalScale <= 1) {
                    finalScale = 1;
                }
            } else {
                finalScale = iHScale;
                if (finalScale <= 1) {
                    finalScale = 1;
                }
            }
            // inSampleSize divides each side, so 3 cuts the pixel count about ninefold.
            // BitmapFactory may round it down to a power of two.
            options.inSampleSize = finalScale;
            options.inJustDecodeBounds = false;
            src = BitmapFactory.decodeResource(resouces, id, options);
            // The target keeps the source's size and config. Only the pixels drawn below get
            // color, so the rest stays transparent.
            Bitmap bm = Bitmap.createBitmap(src.getWidth(),
                    src.getHeight(), src.getConfig());
            Canvas canvas = new Canvas(bm);
            Paint paint = new Paint();
            paint.setColor(color);
            Matrix m = new Matrix();
            // extractAlpha yields a bitmap holding just the alpha channel. Drawing it with a Paint
            // whose color is set fills each non-transparent pixel with that color, weighted by the
            // pixel's alpha.
            Bitmap alpha = src.extractAlpha();
            canvas.drawBitmap(alpha, m, paint);
            return bm;
        } catch (OutOfMemoryError ex) {
        }
        return src;
    }

    /**
     * Builds a selector that shows one image for focusState and another image otherwise. A color
     * of 0 uses the resource unchanged through AppUtils.getDrawable; any other color tints the
     * resource's alpha mask through createTintedResource. The method returns null only when both
     * ids are non-positive; a single non-positive id is still passed on.
     */
    public static StateListDrawable createImageStateDrawable(int normalColor, int pressedColor, int normalRes, int pressedRes, int focusState) {
        if (normalRes <= 0 && pressedRes <= 0) {
            return null;
        }
        ContextWrapper context = RetouchApp.instance;
        StateListDrawable res = new StateListDrawable();
        Drawable normalDrawable = null;
        Drawable pressedDrawable = null;
        if (normalColor == 0) {
            normalDrawable = AppUtils.getDrawable(normalRes);
        } else {
            Bitmap bitmap = createTintedResource(normalRes, normalColor);
            normalDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        if (pressedColor == 0) {
            pressedDrawable = AppUtils.getDrawable(pressedRes);
        } else {
            Bitmap bitmap = createTintedResource(pressedRes, pressedColor);
            pressedDrawable = new BitmapDrawable(context.getResources(), bitmap);

        }
        // Order matters here. StateListDrawable picks the first entry whose state set matches, and
        // the empty set matches every state, so the specific state has to be added before the
        // fallback.
        res.addState(new int[]{focusState}, pressedDrawable);
        res.addState(new int[]{}, normalDrawable);
        return res;
    }

    /**
     * Same selector pattern with filled rectangles instead of images. focusState is a state
     * attribute such as android.R.attr.state_pressed.
     */
    public static StateListDrawable createRectStateDrawable(int normalColor, int pressedColor, int focusState) {
        StateListDrawable res = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setColor(normalColor);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.RECTANGLE);
        pressed.setColor(pressedColor);
        res.addState(new int[]{focusState}, pressed);
        res.addState(new int[]{}, normal);
        return res;
    }

    /**
     * Builds a selector of outlined rounded rectangles with a see-through fill. Only the stroke
     * color differs between the two states; width and radius are shared.
     */
    public static StateListDrawable createStrokeStateDrawable(int normalColor, int pressedColor,
                                                              int cornerRadius, int borderWidth,
                                                              int focusState) {
        // The alpha byte is zero, so the fill is fully transparent whatever the RGB part.
        int transparent = 0x00FFFFFF;

        GradientDrawable normal = new GradientDrawable();
        normal.setStroke(borderWidth, normalColor);
        normal.setColor(transparent);
        normal.setCornerRadius(cornerRadius);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setStroke(borderWidth, pressedColor);
        pressed.setColor(transparent);


        pressed.setCornerRadius(cornerRadius);

        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{focusState}, pressed);
        res.addState(new int[]{}, normal);
        return res;
    }

    /**
     * Decodes a resource to fit within width by height: first by an integer sample size, then by a
     * matrix scale for the remainder. With enlarge false, a target larger than the resource
     * shrinks to the resource size, so the image is not scaled up. With enlarge true, the final
     * pass scales the bitmap until its larger ratio to the target is 1. Non-positive targets
     * return null.
     */
    public static Bitmap decodeResourceScaled(int rid, float width, float height, boolean enlarge) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        ContextWrapper context = RetouchApp.instance;
        float wScale = 1.0f, hScale = 1.0f;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This is a bounds-only decode, so bitmap is null here and only outWidth and outHeight are
        // set.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), rid, options);

        // A ratio above 1 is kept only for a side that exceeds the target. With enlarge false, a
        // smaller side instead clamps the target to the source, so the later checks see no
        // overflow on that side.
        if (options.outWidth > width) {
            wScale = (options.outWidth * 1.0f) / width;
        } else if (!enlarge) {
            width = options.outWidth;
        }
        if (options.outHeight > height) {
            hScale = (options.outHeight * 1.0f) / height;
        } else if (!enlarge) {
            height = options.outHeight;
        }
        // The larger ratio is floored to an integer sample size, never below 1. For example, a
        // 1400x700 resource with a 300x300 target gives ratios 4.67 and 2.33, so the sample size
        // is 4 and the decode is 350x175.
        float scale = Math.max(wScale, hScale);
        scale = (float) Math.floor(scale);
        if (scale == 0) {
            scale = 1;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) scale;
        // The ratios below are measured from the decoded bitmap, so they also reflect any rounding
        // of the sample size by the decoder.
        bitmap = BitmapFactory.decodeResource(context.getResources(), rid, options);
        // 解码后的尺寸仍超出或允许放大时按解码后的尺寸重新计算比例, 否则比例为1
        wScale = 1.0f;
        hScale = 1.0f;
        // Continuing the example, 350 exceeds 300, so wScale becomes 1.17. The height of 175 fits
        // and enlarge is false, so hScale stays 1.
        if (bitmap.getWidth() > width || enlarge) {
            wScale = (bitmap.getWidth() * 1.0f) / width;
        }
        if (bitmap.getHeight() > height || enlarge) {
            hScale = (bitmap.getHeight() * 1.0f) / height;
        }

        float f = Math.max(wScale, hScale);
        // The matrix scales by 1/f, here 0.857, turning 350x175 into 300x150. With enlarge true, a
        // small bitmap gets f below 1 and is scaled up. When f equals the sample size, the matrix
        // stays identity and the decoded size is kept.
        if (enlarge || f > 1.0f) {
            Matrix m = new Matrix();
            if (scale - f != 0) {
                float s = 1.0f / f;
                m.postScale(s, s);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    /**
     * Same selector pattern with ovals. An oval fills the drawable's bounds, so it is a circle
     * only on a square view.
     */
    public static StateListDrawable createOvalStateDrawable(int normalColor,
                                                            int pressedColor, int focusState) {
        StateListDrawable res = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(normalColor);

        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.OVAL);
        pressed.setColor(pressedColor);
        res.addState(new int[]{focusState}, pressed);
        res.addState(new int[]{}, normal);
        return res;
    }

    /**
     * Rounded-rectangle selector. corners holds either one radius for all corners or eight values,
     * an x and y radius for each corner in the order setCornerRadii expects. A null array or any
     * other length leaves square corners.
     */
    public static StateListDrawable createCornerStateDrawable(int normalColor,
                                                              int pressedColor, float[] corners, int focusState) {
        StateListDrawable res = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setColor(normalColor);
        if (corners != null) {
            if (corners.length == 1) {
                normal.setCornerRadius(corners[0]);
            } else if (corners.length == 8) {
                normal.setCornerRadii(corners);
            }
        }

        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.RECTANGLE);
        pressed.setColor(pressedColor);
        if (corners != null) {
            if (corners.length == 1) {
                pressed.setCornerRadius(corners[0]);
            } else if (corners.length == 8) {
                pressed.setCornerRadii(corners);
            }
        }
        res.addState(new int[]{focusState}, pressed);
        res.addState(new int[]{}, normal);
        return res;
    }

    /**
     * Builds a two-entry ColorStateList: pressColor for focusState, normalColor otherwise. The
     * specific state is listed first because matching stops at the first entry whose set fits, and
     * the empty set fits any state.
     */
    public static ColorStateList createColorStateList(int normalColor,
                                                      int pressColor, int focusState) {
        int[] normalstatus;
        normalstatus = new int[]{};
        int[] colors = new int[]{pressColor, normalColor};
        int[][] aint = new int[][]{new int[]{focusState}, normalstatus};
        ColorStateList csl = new ColorStateList(aint, colors);
        return csl;
    }

    // ------------------ 操作图片 ------------------------

    /**
     * 对bitmap进行裁剪. 裁剪从(x,y)开始, 裁剪宽度w, 高度h
     *
     * @param bitmap 源图片
     * @param x      裁剪矩形x开始位置
     * @param y      裁剪矩形y开始位置
     * @param w      裁剪矩形宽度
     * @param h      裁剪矩形高度
     * @param free   是否释放源图片的资源
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int w, int h, boolean free) {
        // Width and height are clipped to the bitmap's right and bottom edges; for example, x 80
        // and w 50 on a 100-wide bitmap crop 20 columns. x and y are not clamped, so they must lie
        // inside the bitmap or createBitmap throws.
        if (x + w > bitmap.getWidth()) {
            w = bitmap.getWidth() - x;
        }
        if (y + h > bitmap.getHeight()) {
            h = bitmap.getHeight() - y;
        }
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, x, y, w, h);

        // createBitmap may hand back the source itself when the region covers the whole bitmap.
        // The source is therefore recycled only when free is set and a distinct bitmap came back.
        if (free && !bitmap.equals(resizeBmp) && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        return resizeBmp;
    }

    /**
     * 对bitmap进行缩放和旋转转换
     *
     * @param bitmap 源位图
     * @param scale  缩放比例
     * @param angle  旋转角度
     */
    public static Bitmap transformBitmap(Bitmap bitmap, float scale, float angle) {
        // Scaling is applied before rotation. With filtering on, createBitmap sizes the result to
        // the bounds of the transformed image, so a 90 or 270 degree turn swaps width and height.
        // The source bitmap is left as it is.
        Matrix matrix = new Matrix();
        // Identity steps are skipped, so scale 1 with angle 0 leaves the matrix as identity.
        if (scale != 1.0f) {
            matrix.postScale(scale, scale);
        }
        if (angle != 0) {
            matrix.postRotate(angle);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Rotates by angle and recycles the input whenever a new bitmap is produced. On
     * OutOfMemoryError the input is returned unrotated and still usable.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        if (bitmap == null) return null;

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (result == null) {
            result = bitmap;
        }

        // When result is the input, either because createBitmap returned the source or because
        // memory ran out, recycling is skipped so the returned bitmap stays valid.
        if (bitmap != result) {
            bitmap.recycle();
        }
        return result;
    }



    // ------------------ 工具方法 ------------------------

    /**
     * 获取图片宽高字符串, 格式为"宽+高", 按旋转角度交换宽高
     *
     * @param path 图片路径
     * @return 宽高字符串, 无法读取时为空串
     */
    public static String getImageSizeString(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String res = "";
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int rotation = readExifRotation(path);
        // outWidth and outHeight are -1 when the file cannot be decoded, which leaves the empty
        // string. For EXIF 90 or 270 the stored sides are swapped, so a 4000x3000 file tagged 90
        // yields "3000+4000".
        if (o.outWidth > 0 && o.outHeight > 0) {
            if (rotation == 0 || rotation == 180) {
                res = String.valueOf(o.outWidth) + "+" + String.valueOf(o.outHeight);
            } else {
                res = String.valueOf(o.outHeight) + "+" + String.valueOf(o.outWidth);
            }
        }
        return res;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. Any other value, including
     * mirrored orientations, a missing tag or an unreadable file, gives 0; failures are printed
     * and logged.
     */
    public static int readExifRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转角度
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logError("获取角度失败");
        }
        return rotation;
    }

    /**
     * Reads the number before the "+" in a string from getImageSizeString, so "3000+4000" gives
     * 3000. Null or empty input gives 0; text without a leading number throws
     * NumberFormatException.
     */
    public static int parseFirstDimension(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        String[] tmpStrings = s.split("\\+");
        return Integer.parseInt(tmpStrings[0]);
    }

    /**
     * Reads the number after the "+", so "3000+4000" gives 4000. Empty input gives 0; a string
     * with no "+" throws ArrayIndexOutOfBoundsException.
     */
    public static int parseSecondDimension(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        String[] tmpStrings = s.split("\\+");
        return Integer.parseInt(tmpStrings[1]);
    }

    /**
     * Decodes the file at full size, then rotates it upright according to its EXIF tag. Any
     * exception is printed, and whatever was decoded so far is returned, or null if decoding
     * failed.
     */
    public static Bitmap decodeFileRotated(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(path, options);
            int rotation = readExifRotation(path);
            if (rotation != 0 && bitmap != null) {
                Bitmap temp = rotateBitmap(bitmap, rotation);
                // rotateBitmap returns the input itself when it ran out of memory, so the
                // unrotated bitmap is kept in that case. Otherwise the reference moves to the
                // rotated copy.
                if (temp != bitmap) {
                    bitmap.recycle();
                    bitmap = null;
                    System.gc();
                    bitmap = temp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes a file so that, once upright, it fits inside wview by hview with its aspect ratio
     * kept. The limiting side decides the scale. An integer sample size does the coarse reduction,
     * and a matrix applies the fractional rest together with the EXIF rotation in one
     * createBitmap. Images smaller than the view get a scale below 1, so they are decoded at full
     * size and then enlarged by the matrix.
     */
    public static Bitmap decodeFileScaledRotated(String path, int wview, int hview) {
        Bitmap bitmap = null;
        int rotation = readExifRotation(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth, height = options.outHeight;
        // At 90 or 270 degrees the upright image is the stored one turned sideways, so width and
        // height swap before the fit is computed.
        if (rotation == 90 || rotation == 270) {
            width = options.outHeight;
            height = options.outWidth;
        }
        float scale = 1.0f;
        // Comparing aspect ratios picks the limiting side: an image wider than the view is fitted
        // by width, otherwise by height. For example, an upright 4000x3000 image in a 1000x1000
        // view gives scale 4.0, sample size 4 and no extra matrix scale.
        if ((wview * 1.0f) / hview < (width * 1.0f) / height) {
            scale = (width * 1.0f) / wview;
        } else {
            scale = (height * 1.0f) / hview;
        }
        // An exact fit needs no sampling, so the full-size rotated decode is used.
        if (scale == 1.0f) {
            return decodeFileRotated(path);
        }
        float ss = (float) Math.floor(scale);
        // A scale below 1 floors to 0, which is raised to 1 so the decoder reads at full size.
        if (ss == 0.0f) {
            ss = 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) ss;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // fs is what remains after sampling. With no remainder and no rotation, the sampled bitmap
        // is already the answer.
        float fs = ss - scale;
        if (fs == 0.0f && rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // ss / scale shrinks the sampled bitmap the rest of the way. For example, 2500x1000 in a
        // 1000x1000 view gives scale 2.5: sampling by 2 yields 1250x500, and 0.8 then yields
        // 1000x400.
        if (fs != 0.0f) {
            fs = ss / scale;
            matrix.postScale(fs, fs);
        }
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The sampled intermediate is recycled once a separate bitmap has been built from it.
        if (result != bitmap) {
            bitmap.recycle();
            bitmap = result;
        }
        return bitmap;
    }

    /**
     * 解码图片文件, 宽高都不超过maxSide, 像素总数按maxPixels限制, 并按EXIF角度旋转
     */
    public static Bitmap decodeFileLimited(String path, int maxSide, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float scale = 1.0f;
        // The scale is the largest of three ratios: width to maxSide, height to maxSide, and pixel
        // count to maxPixels. Each ratio counts only above its limit, so the scale is at least 1.
        if (options.outWidth > maxSide) {
            scale = (options.outWidth * 1.0f) / maxSide;
        }
        float hScale;
        if (options.outHeight > maxSide && (hScale = (options.outHeight * 1.0f) / maxSide) > scale) {
            scale = hScale;
        }
        int pixels = options.outWidth * options.outHeight;
        if (pixels > maxPixels) {
            // The pixel ratio is compared with the side ratios as is. For example, 4000x3000 with
            // maxSide 5000 and maxPixels 3000000 gives 12000000 / 3000000 = 4.0, so sampling by 4
            // yields 1000x750.
            float pScale = (pixels * 1.0f) / maxPixels;
            if (pScale > scale) {
                scale = pScale;
            }
        }
        // Within all limits, the full-size rotated decode is used.
        if (scale == 1.0f) {
            return decodeFileRotated(path);
        }
        // Flooring gives the sample size, and s = sampleSize / scale applies the rest. For
        // example, scale 2.5 samples by 2 and then scales by 0.8.
        int sampleSize = (int) Math.floor(scale);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        Bitmap result;
        if (sampleSize - scale != 0.0f) {
            Matrix matrix = new Matrix();
            float s = sampleSize / scale;
            matrix.postScale(s, s);
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
        } else {
            result = bitmap;
        }
        // Rotation happens after scaling, so the limits apply to the stored orientation.
        // rotateBitmap already recycles result when it returns a new bitmap.
        int rotation = readExifRotation(path);
        if (rotation != 0 && result != null) {
            Bitmap rotated = rotateBitmap(result, rotation);
            if (rotated != result) {
                result.recycle();
            }
            return rotated;
        }
        return result;
    }


    /**
     * 设置header样式
     */
    public static void applyHeaderStyle(View header, TextView title,
                                        TextView tvLeft, ImageView ivLeft) {
        // Styles a header bar in place. Each view argument except header may be null and is then
        // skipped. The back icon is set to 26dp with 5dp padding, and the text sizes drop from 18
        // to 16 on high-density screens.
        header.setBackgroundColor(0xFF765453);
        if (ivLeft != null) {
            // lp is the view's own params object and is edited in place. ivLeft must already have
            // LayoutParams, or lp is null.
            ViewGroup.LayoutParams lp = ivLeft.getLayoutParams();
            lp.width = AppUtils.dpToPx(26);
            lp.height = AppUtils.dpToPx(26);
            int padding = AppUtils.dpToPx(5);
            ivLeft.setPadding(padding, padding, padding, padding);
            // The normal state is tinted white and the pressed state with a zero-alpha color, both
            // from the same back icon, so the icon disappears while pressed.
            StateListDrawable sld = createImageStateDrawable(0xFFFFFFFF, 0x00FFFFFF, R.drawable.back, R.drawable.back, android.R.attr.state_pressed);
            ivLeft.setImageDrawable(sld);
        }
        boolean highDpi = AppUtils.isHighDpi();
        if (title != null) {
            title.setTextSize(highDpi ? 16 : 18);
        }
        if (title != null) {
            title.getPaint().setFakeBoldText(true);
            title.setTextColor(0xFFFFFFFF);
        }
        if (tvLeft != null) {
            tvLeft.setTextSize(highDpi ? 16 : 18);
        }
        if (tvLeft != null) {
            // A press color of 0 is fully transparent, so the left text disappears while pressed.
            ColorStateList csl = createColorStateList(0xFFFFFFFF, 0, android.R.attr.state_pressed);
            tvLeft.setTextColor(csl);
        }
    }

    /*
     * 高版本系统, 检查动态权限是否都已授予
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasPermissions(Activity activity, String[] perms) {
        // Returns true only if every permission in perms is granted and, for the permissions
        // mapped below to an app-op, that op is also allowed for this app. The first failure ends
        // the loop. Below API 23, or for an empty array, it returns true without checking.
        boolean hasAllPermissions = true;
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < perms.length; i++) {
                String perm = perms[i];
                boolean pm = (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED);
                // op stays empty for permissions without a mapping here, and those are judged by
                // the runtime grant alone.
                String op = "";
                if (perm.equals(Manifest.permission.CALL_PHONE)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_CALL_PHONE;
                    }
                } else if (perm.equals(Manifest.permission.CAMERA)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_CAMERA;
                    }
                } else if (perm.equals(Manifest.permission.READ_CALL_LOG)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_READ_CALL_LOG;
                    }
                } else if (perm.equals(Manifest.permission.WRITE_CALL_LOG)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_WRITE_CALL_LOG;
                    }
                } else if (perm.equals(Manifest.permission.READ_CONTACTS)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_READ_CONTACTS;
                    }
                } else if (perm.equals(Manifest.permission.WRITE_CONTACTS)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_WRITE_CONTACTS;
                    }
                } else if (perm.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
                    }
                } else if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;
                    }
                } else if (perm.equals(Manifest.permission.READ_SMS)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_READ_SMS;
                    }
                } else if (perm.equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_READ_PHONE_STATE;
                    }
                } else if (perm.equals(Manifest.permission.RECORD_AUDIO)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_RECORD_AUDIO;
                    }
                } else if (perm.equals(Manifest.permission.USE_SIP)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        op = AppOpsManager.OPSTR_USE_SIP;
                    }
                }
                if (pm) {
                    if (!TextUtils.isEmpty(op)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            AppOpsManager aom = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                            // A granted permission can still be restricted through AppOpsManager.
                            // Any mode other than MODE_ALLOWED, including MODE_IGNORED and
                            // MODE_DEFAULT, counts as missing.
                            int index = aom.checkOp(op, android.os.Process.myUid(), activity.getPackageName());
                            if (index != AppOpsManager.MODE_ALLOWED) {
                                hasAllPermissions = false;
                                break;
                            }
                        }
                    }
                } else {
                    hasAllPermissions = false;
                    break;
                }
            }
        }
        return hasAllPermissions;
    }

    /**
     * Reads a field by name through reflection, private ones included, looking only at the
     * object's own runtime class. A field declared in a superclass raises NoSuchFieldException.
     */
    public static Object getFieldValue(Object object, String name) throws IllegalAccessException, NoSuchFieldException {
        Class clazz = object.getClass();
        Field field = clazz.getDeclaredField(name);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }

    /**
     * Builds an ACTION_SEND intent for an image file. From API 23 the file is exposed as a content
     * URI through the FileProvider whose authority is the package name plus ".fileProvider". That
     * provider must be declared and must cover the file's directory, and read access is granted to
     * the receiver. Older versions pass a plain file URI. FLAG_ACTIVITY_NEW_TASK lets the intent
     * start from a non-activity context.
     */
    public static Intent createShareIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri uri = FileProvider.getUriForFile(RetouchApp.instance,
                    RetouchApp.instance.getPackageName() + ".fileProvider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Decodes a file by an integer sample size so that it roughly fits maxWidth by maxHeight and
     * holds no more pixels than the smaller of the screen area and maxWidth*maxHeight, then
     * rotates it upright. The size check uses the upright dimensions from getImageSizeString,
     * while the sample size applies to the stored image. No matrix pass follows, so the result is
     * not trimmed exactly to the bounds.
     */
    public static Bitmap decodeBoundedFile(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap result = null;
        int vw = AppUtils.getScreenWidth();
        int vh = AppUtils.getScreenHeight();

        String size = ImageUtils.getImageSizeString(path);
        int width = ImageUtils.parseFirstDimension(size);
        int height = ImageUtils.parseSecondDimension(size);
        if (width <= 0 || height <= 0) {
            return null;
        }
        int finalScale = 1;

        if (width > maxWidth || height > maxHeight) {
            // Each ratio is rounded to the nearest integer and the smaller one wins. For example,
            // an upright 4000x3000 image with 1000x1000 bounds gives min(3, 4) = 3.
            finalScale = Math.min(Math.round((float) height / (float) maxHeight),
                    Math.round((float) width / (float) maxWidth));
            if (finalScale < 1) {
                finalScale = 1;
            }
            float pixels = (float) (width * height);
            float vratio = (float) (vw * vh);
            float expectRatio = Math.min(vratio, (float) (maxWidth * maxHeight));
            // The sample size then grows until the sampled pixel count fits the area cap.
            // Continuing the example on a 1080x1920 screen, the cap is min(2073600, 1000000) =
            // 1000000. Factor 3 leaves 1333333 pixels and factor 4 leaves 750000, so the loop
            // stops at 4.
            while (pixels / (finalScale * finalScale) > expectRatio) {
                finalScale++;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = finalScale;
        options.inJustDecodeBounds = false;
        result = BitmapFactory.decodeFile(path, options);

        //rotate
        int rotation = readExifRotation(path);
        if (rotation != 0 && result != null) {
            // rotateBitmap recycles the unrotated bitmap when it returns a new one.
            Bitmap temp = ImageUtils.rotateBitmap(result, rotation);
            result = temp;
        }
        return result;
    }

    /**
     * Decodes a file to about minWidth*minHeight pixels with its aspect ratio kept, and reports
     * through scale the factor from the original size to the returned size. The linear factor is
     * the square root of the area ratio. Its integer part goes to the sampler, and the remainder,
     * together with the EXIF rotation, goes to transformBitmap.
     */
    public static Bitmap decodeWithScale(String path, int minWidth, int minHeight, List<Float> scale) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }

        // For example, 3000x2000 with a 1000x1000 target gives sqrt(6) = 2.449. Sampling is by 2,
        // the transform scales by 2 / 2.449 = 0.816, and 1 / 2.449 = 0.408 is reported.
        float value = (float) Math.sqrt((width * height * 1.0f) / (minWidth * minHeight));
        int factor = (int) Math.floor(value);
        if (factor < 1) {
            factor = 1;
        }

        options.inSampleSize = factor;
        options.inJustDecodeBounds = false;
        result = BitmapFactory.decodeFile(path, options);
        float s = 1.0f / factor;
        int rotation = ImageUtils.readExifRotation(path);

        if (result != null) {
            // The transform runs when there is a rotation or a fractional remainder, and the
            // reported scale then becomes 1/value; otherwise it stays 1/factor. The old bitmap is
            // recycled only if a separate one came back.
            if (rotation != 0 || value > factor) {
                Bitmap temp = ImageUtils.transformBitmap(result, (1.0f * factor) / value, rotation);
                if (temp != result) {
                    result.recycle();
                    result = null;
                    System.gc();
                    result = temp;
                }
                s = 1.0f / value;
            }
        }
        // scale works as an out-parameter: the caller passes a list and reads the appended factor,
        // and null skips the report.
        if (scale != null) {
            scale.add(s);
        }
        return result;
    }

    /**
     * Decodes a file by an integer sample size taken from its upright dimensions, then scales so
     * the width becomes minWidth, rotating by the EXIF angle plus extraRotation in the same step.
     * The sample factor is the smaller floored ratio, so sampling does not take either side below
     * its minimum.
     */
    public static Bitmap decodeAndRotate(String path, int minWidth, int minHeight, float extraRotation) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String size = ImageUtils.getImageSizeString(path);
        int width = ImageUtils.parseFirstDimension(size);
        int height = ImageUtils.parseSecondDimension(size);
        if (width <= 0 || height <= 0) {
            return null;
        }
        int factor = 1;
        if (width > minWidth || height > minHeight) {
            factor = Math.min((int) Math.floor((float) height / (float) minHeight),
                    (int) Math.floor((float) width / (float) minWidth));
            if (factor < 1) {
                factor = 1;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = factor;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            int rotation = readExifRotation(path);
            // The scale is minWidth over the sampled width. For example, an upright 4000x3000
            // image with both minimums at 1500 gives factor min(2, 2) = 2 and scale 1500 / 2000 =
            // 0.75.
            bitmap = ImageUtils.transformBitmap(bitmap,
                    (minWidth * 1.0f) / (width * 1.0f / factor), rotation + extraRotation);
        }
        return bitmap;
    }

    /**
     * Encodes the bitmap as PNG into memory, where the quality value 100 has no effect because PNG
     * is lossless, and recycles the bitmap if free is set. Recycling comes after compress, which
     * has already read the pixels.
     */
    public static byte[] compressToPng(Bitmap bitmap, boolean free) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (free) {
            bitmap.recycle();
        }
        byte[] byteArray = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * bitmap转为base64
     *
     * @param bitmap
     * @return base64
     */
    public static String encodeToBase64(Bitmap bitmap) {
        // Null input gives the empty string. JPEG at quality 100 drops any alpha channel, and
        // NO_WRAP keeps the text on one line, the same flag decodeBase64 uses.
        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
                baos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the text is not valid Base64, which raises an IllegalArgumentException
     * that is caught, or when the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64(String base64) {
        // base64 解码
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
            // 将字节流转换成位图
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 创建圆形的drawable
     *
     * @param color 颜色
     */
    public static GradientDrawable createOvalDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }

    /**
     * 创建圆角的drawable
     *
     * @param radis 圆角半径
     */
    public static GradientDrawable createRoundRectDrawable(int color, float radis) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The shape stays at the default rectangle, so the radius rounds all four corners.
        drawable.setCornerRadius(radis);
        return drawable;
    }


    public static Bitmap decodeBitmap(int rid, float width, float height, boolean enlarge) {
        // Delegates with identical arguments to decodeResourceScaled.
        return decodeResourceScaled(rid, width, height, enlarge);
    }

    public static Bitmap decodeSampledFile(String path, int maxSide, int maxPixels) {
        // Delegates with identical arguments to decodeFileLimited.
        return decodeFileLimited(path, maxSide, maxPixels);
    }
}

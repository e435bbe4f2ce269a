/*
 * Image helpers for ID photo work, built on OpenCV plus the native OCVUtil helper. One path cuts a
 * subject out of a photo using a mask image and a face cascade file. Another applies a stored
 * four-corner cut to a scaled, turned photo. The rest convert between Bitmap and Mat or compose
 * bitmaps. Native work runs only when the static block loaded both libraries. Each use of OCVUtil
 * opens a handle with createOCVUtil, makes its calls and frees it with cleanOCVUtil.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.Sign;
import com.obvetro.util.OCVUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import app.util.FileUtils;
import app.util.ImageUtils2;

public final class IdPhotoUtils {
    /**
     * Used only as the log tag in detectIdPhoto; it is set once in the static block.
     */
    public static final String buildMode;
    /** Whether both native libraries loaded; without them (off a device) there is no cutout. */
    public static boolean nativeLoaded;

    public IdPhotoUtils() {
    }

    static {
        // A failed load is printed rather than thrown, so the class still initializes.
        // nativeLoaded then stays false, and the native paths return early.
        try {
            System.loadLibrary("opencv_java4");
            System.loadLibrary("native-lib");
            nativeLoaded = true;
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        buildMode = "debug";
    }

    /**
     * Returns null when the native libraries did not load, when either path is empty, when the
     * mask fails to load or has zero width, when the origin fails to load, or when the native call
     * yields an empty result.
     * outBounds needs room for 4 floats and is written only when the native result has at least 4
     * values; otherwise it keeps its old contents.
     */
    public static Bitmap detectIdPhoto(float factor, String originPath, String maskPath, int mode, float[] params, float[] outBounds) {
        if (nativeLoaded && !TextUtils.isEmpty(originPath) && !TextUtils.isEmpty(maskPath)) {
            // The mask is loaded first, so a missing mask returns before the origin is decoded.
            // Both loads apply the image's stored orientation.
            Bitmap maskBitmap = ImageUtils2.loadBitmapWithOrientation(maskPath);
            if (maskBitmap != null && maskBitmap.getWidth() > 0) {
                Bitmap originBitmap = ImageUtils2.loadBitmapWithOrientation(originPath);
                if (originBitmap == null) {
                    return null;
                }
                Mat maskMat = new Mat();
                // OpenCV's bitmapToMat fills a four-channel Mat. Both Mats are owned here and are
                // released once the native call returns.
                Utils.bitmapToMat(maskBitmap, maskMat);
                Mat originMat = new Mat();
                Utils.bitmapToMat(originBitmap, originMat);
                Mat resultMat = new Mat();
                // Always false in this method; it is passed to the native call and logged.
                boolean keepBg = false;
                OCVUtil util = new OCVUtil();
                long handle = util.createOCVUtil();
                float faceRatio;
                // Mode 2 passes a face ratio of 0.5; every other mode passes 1.25.
                if (mode == 2) {
                    faceRatio = 0.5F;
                } else {
                    faceRatio = 1.25F;
                }

                // The native detector takes the cascade as a file path. The raw resource is
                // therefore copied into the cache and reused while its length matches.
                File cascadeFile = FileUtils.getCacheFile("opencv", "frontalface.xml", "", false);
                // Copy the bundled face cascade when the cached copy is missing or incomplete
                if (!cascadeFile.exists() || cascadeFile.length() <= 0L || cascadeFile.length() != 930127L) {
                    // Copies in 4096-byte chunks, and both streams close automatically. A failed
                    // copy is only printed, and the path is still passed on.
                    try (InputStream input = RetouchApp.instance.getResources().openRawResource(R.raw.haarcascade_frontalface_default);
                         FileOutputStream output = new FileOutputStream(cascadeFile)) {
                        byte[] buffer = new byte[4096];

                        while (true) {
                            int read = input.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            output.write(buffer, 0, read);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String cascadePath = cascadeFile.getAbsolutePath();
                String message = "originMat1:" + originMat.nativeObj + ",maskMat:" + maskMat.nativeObj + "," + "keepBg" + ":" + keepBg;
                Log.i(buildMode, message);
                // Writes the cutout into resultMat and returns the bounds array. The handle must
                // stay open until this returns and is cleaned only afterwards.
                float[] idPhotoTransparent = util.getIDPhotoTransparent(handle, originMat.nativeObj, maskMat.nativeObj, resultMat.nativeObj, cascadePath, factor, faceRatio, 0.4F, 1.5F, false, keepBg, params, false);
                Log.i(buildMode, "originMat2:" + originMat.nativeObj + ",maskMat:" + maskMat.nativeObj);
                Log.i(buildMode, "originMat3 width:" + originMat.width() + ",height:" + originMat.height() + ",maskMat:" + maskMat.width() + ",height:" + maskMat.height());
                originMat.release();
                maskMat.release();
                // Only the first four values are copied.
                if (idPhotoTransparent != null && idPhotoTransparent.length >= 4) {
                    outBounds[0] = idPhotoTransparent[0];
                    outBounds[1] = idPhotoTransparent[1];
                    outBounds[2] = idPhotoTransparent[2];
                    outBounds[3] = idPhotoTransparent[3];
                }

                util.cleanOCVUtil(handle);
                // A zero-width resultMat means the native call produced no image, so null is
                // returned.
                if (resultMat.width() <= 0) {
                    return null;
                } else {
                    // Passing true runs matToBitmap's color conversion before the pixels are
                    // copied.
                    Bitmap result = matToBitmap(resultMat, true);
                    resultMat.release();
                    return result;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as source. First it paints full-width
     * rectangles whose vertical extents come from ratio and the source height. It then draws the
     * unscaled source over them at the origin. Source itself is not changed.
     */
    public static Bitmap fillBackground(Bitmap source, int color, float ratio) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        int[] colors = new int[]{color, color};
        float[] edges = new float[]{(float)source.getHeight() * ratio, ratio * (float)source.getHeight()};
        RectF rect = new RectF();
        rect.left = 0.0F;
        rect.top = edges[0] * (float)source.getHeight();
        rect.right = (float)source.getWidth();
        rect.bottom = edges[1] * (float)source.getHeight();
        canvas.drawRect(rect, paint);
        paint.setShader(null);
        paint.setColor(colors[0]);
        rect.left = 0.0F;
        rect.top = 0.0F;
        rect.right = (float)source.getWidth();
        rect.bottom = edges[0] * (float)source.getHeight();
        canvas.drawRect(rect, paint);
        paint.setColor(colors[1]);
        rect.left = 0.0F;
        rect.top = edges[1] * (float)source.getHeight();
        rect.right = (float)source.getWidth();
        rect.bottom = (float)source.getHeight();
        canvas.drawRect(rect, paint);
        // Drawn last so the source covers the painted rectangles wherever it is opaque.
        canvas.drawBitmap(source, 0.0F, 0.0F, (Paint)null);
        return result;
    }

    /**
     * Loads imagePath with orientation applied, then scales and turns it through
     * ImageUtils2.transformBitmap. When cutPos holds four corners, the quad is handed to the
     * native cutRect and transformTs. bitmapArgs must start with a Float. That value is used both
     * as the transform scale and to map cutPos into the transformed bitmap's pixels. When a Mat
     * result exists, it becomes the returned bitmap, and the transformed bitmap is recycled.
     */
    public static Bitmap cropAndTransform(String imagePath, double[][] cutPos, List bitmapArgs, int turnDir) {
        float scale = (Float) bitmapArgs.get(0);
        Bitmap source = ImageUtils2.loadBitmapWithOrientation(imagePath);
        float transformScale = (Float) bitmapArgs.get(0);
        Bitmap bitmap = ImageUtils2.transformBitmap(source, transformScale, turnDir);
        // Without the native libraries (off a device) nothing is cut: the whole transformed bitmap, as the fallback below.
        if (!nativeLoaded) {
            return bitmap;
        }
        Mat result = null;
        corners: {
            if (cutPos != null && cutPos.length == 4) {
                // A scaled copy of cutPos as double[4][2], so the clamping below leaves the
                // caller's array alone. For example, corner (200, 100) with scale 0.5 becomes
                // (100, 50).
                double[][] points = (double[][])Array.newInstance(Double.TYPE, 4, 2);

                for (int i = 0; i < cutPos.length; ++i) {
                    for (int j = 0; j < cutPos[i].length; ++j) {
                        points[i][j] = cutPos[i][j] * (double)scale;
                    }
                }

                Mat mat = toMat(bitmap);
                // The corners already span the whole image, so nothing has to be cut
                if (points[0][0] <= 0.0D && points[0][1] <= 0.0D && points[1][0] <= 0.0D && (double)bitmap.getHeight() - points[1][1] < 1.0D && (double)bitmap.getWidth() - points[2][0] < 1.0D && (double)bitmap.getHeight() - points[2][1] < 1.0D && (double)bitmap.getWidth() - points[3][0] < 1.0D && points[3][1] <= 0.0D) {
                    // For a 1000x800 bitmap, corners (0,0), (0,800), (1000,800), (1000,0), ordered
                    // top-left, bottom-left, bottom-right, top-right, pass every test. A gap under
                    // one pixel on the far edges still counts as full.
                    result = mat;
                    break corners;
                }

                if (mat != null && mat.width() > 0) {
                    if (!mat.empty()) {
                        // Each corner is clamped into the Mat, so every point handed to the native
                        // cut lies inside the image. For example, (-5, 820) on a 1000x800 image
                        // becomes (0, 800).
                        for (int i = 0; i < points.length; ++i) {
                            if (points[i][0] < 0.0D) {
                                points[i][0] = 0.0D;
                            }

                            if (points[i][1] < 0.0D) {
                                points[i][1] = 0.0D;
                            }

                            if (points[i][0] > (double)mat.width()) {
                                points[i][0] = (double)mat.width();
                            }

                            if (points[i][1] > (double)mat.height()) {
                                points[i][1] = (double)mat.height();
                            }
                        }

                        boolean valid = true;
                        // The quad is usable only if it is ordered and convex (all cross products share one sign)
                        check: {
                            // The order test comes first. Top-right must lie right of top-left,
                            // bottom-right right of bottom-left, bottom-left below top-left, and
                            // bottom-right below top-right. Any failed test, a zero cross product
                            // or a sign change falls through to valid = false. Only a full pass of
                            // the loop jumps past it.
                            if (points.length == 4 && points[3][0] > points[0][0] && points[2][0] > points[1][0] && points[1][1] > points[0][1] && points[2][1] > points[3][1]) {
                                double firstCross = 0.0D;
                                int i = 0;
                                while (true) {
                                    if (i >= 4) {
                                        break check;
                                    }

                                    double[] current = points[i];
                                    double[] next = points[(i + 1) % 4];
                                    double[] afterNext = points[(i + 2) % 4];
                                    // The cross product of the two edges meeting at corner next.
                                    // For the square (0,0), (0,10), (10,10), (10,0), the first
                                    // step gives 10*10 - 0*0 = 100, and all four come out as 100.
                                    double cross = (next[1] - current[1]) * (afterNext[0] - next[0]) - (next[0] - current[0]) * (afterNext[1] - next[1]);
                                    if (cross == 0.0D) {
                                        break;
                                    }

                                    if (firstCross == 0.0D) {
                                        firstCross = cross;
                                    } else if (firstCross < 0.0D && cross > 0.0D || firstCross > 0.0D && cross < 0.0D) {
                                        break;
                                    }

                                    ++i;
                                }
                            }

                            valid = false;
                        }

                        if (valid) {
                            // One handle serves both calls. cutRect writes the cut region into
                            // cutMat, and transformTs then builds result from cutMat and the same
                            // points. The handle is cleaned before the Mats are released.
                            OCVUtil util = new OCVUtil();
                            long handle = util.createOCVUtil();
                            Mat cutMat = new Mat();
                            util.cutRect(handle, cutMat.nativeObj, mat.nativeObj, points);
                            result = new Mat();
                            util.transformTs(handle, result.nativeObj, cutMat.nativeObj, points);
                            util.cleanOCVUtil(handle);
                            mat.release();
                            cutMat.release();
                        }
                    }

                    if (result != null && result.width() > 0) {
                        mat.release();
                        Log.i("PicHandleUtil", "toHandle:" + result.width() + "," + result.height());
                    } else {
                        mat.release();
                        result = mat;
                    }
                } else {
                    result = mat;
                }
            }
        }

        // Reached with no result when cutPos is null or does not hold four corners.
        if (result == null || result.width() <= 0) {
            result = toMat(bitmap);
        }

        if (result != null && result.width() > 0) {
            // The transformed bitmap is recycled once its pixels are in the Mat. Passing false
            // copies them back with no channel conversion.
            bitmap.recycle();
            System.gc();
            bitmap = matToBitmap(result, false);
            result.release();
        }

        return bitmap;
    }

    /**
     * Creates an ARGB_8888 bitmap the size of mat and copies mat into it with alpha premultiplied.
     * When convertColor is true and mat has more than one channel, cvtColor with code 5 rewrites
     * mat in place, so the caller's Mat changes too.
     */
    public static Bitmap matToBitmap(Mat mat, boolean convertColor) {
        Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        if (convertColor && mat.channels() != 1) {
            Imgproc.cvtColor(mat, mat, 5);
        }

        Utils.matToBitmap(mat, bitmap, true);
        return bitmap;
    }

    /**
     * Returns null when signs is empty; otherwise it returns a copy of background with each Sign
     * drawn over it in list order. signPos[2] is the width passed to scaleBitmapToWidth. A sign
     * whose image fails to load, scale or rotate is skipped.
     */
    public static Bitmap drawSigns(ArrayList signs, Bitmap background) {
        Bitmap result = null;
        if (signs.size() > 0) {
            result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(background, 0.0F, 0.0F, (Paint)null);

            for (int i = 0; i < signs.size(); ++i) {
                Sign sign = (Sign)signs.get(i);
                double[] signPos = sign.getSignPos();
                float signRotate = sign.getSignRotate();
                Bitmap signBitmap = ImageUtils2.loadBitmapFitScreen(sign.getSignPath());
                if (signBitmap != null) {
                    Bitmap scaled = ImageUtils2.scaleBitmapToWidth(signBitmap, (float)signPos[2]);
                    signBitmap = scaled;
                    if (scaled != null) {
                        // Rotation is skipped for multiples of 360, such as 720 or -360, since the
                        // remainder there is zero.
                        if (signRotate % 360.0F != 0.0F) {
                            signBitmap = ImageUtils2.rotateBitmap(scaled, signRotate);
                        }

                        if (signBitmap != null) {
                            // Centered on the sign's first two position values. For example, a
                            // 200x100 sign at (500, 300) is drawn from (400, 250).
                            canvas.drawBitmap(signBitmap, (float)signPos[0] - (float)signBitmap.getWidth() / 2.0F, (float)signPos[1] - (float)signBitmap.getHeight() / 2.0F, (Paint)null);
                        }
                    }
                }
            }

            canvas.save();
            canvas.restore();
        }

        return result;
    }

    /**
     * Returns null for a null bitmap. OpenCV's bitmapToMat takes only ARGB_8888 and RGB_565, so
     * any other config is first drawn onto a new ARGB_8888 bitmap.
     */
    public static Mat toMat(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            Bitmap.Config config = bitmap.getConfig();
            Bitmap converted = bitmap;
            if (config != Bitmap.Config.ARGB_8888 && config != Bitmap.Config.RGB_565) {
                converted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(converted);
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, (Paint)null);
            }

            Mat mat = new Mat();
            Utils.bitmapToMat(converted, mat);
            return mat;
        }
    }
}

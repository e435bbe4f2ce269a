package com.obvetro.util;

/**
 * The app's OpenCV helper in its native library ("native-lib", loaded by IdPhotoUtils together
 * with opencv_java4). Every call takes the handle createOCVUtil returns and Mat native addresses;
 * cleanOCVUtil frees the handle.
 */
public class OCVUtil {
    public native long createOCVUtil();

    public native void cleanOCVUtil(long handle);

    /** The four corners of the document in the picture, each a double[]{x, y}; null if none found. */
    public native Object[] getTransformedImageArray(long inMat, boolean debug, int mode, long handle);

    /** Cuts the person out for an ID photo into resultMat; returns the face box and more (at least 4 values). */
    public native float[] getIDPhotoTransparent(long handle, long originMat, long maskMat, long resultMat, String cascadePath,
                                                float factor, float faceRatio, float top, float bottom, boolean debug,
                                                boolean keepBackground, float[] params, boolean flag);

    /** Composites the person (origin through mask) over the background colour r, g, b into resultMat, framed at ratio. */
    public native void getIDPhoto(long handle, long originMat, long maskMat, long resultMat, int r, int g, int b,
                                  float ratio, boolean debug);

    /** Copies the quadrilateral points out of mat into cutMat. */
    public native void cutRect(long handle, long cutMat, long mat, double[][] points);

    /** Straightens the quadrilateral of cutMat into result. */
    public native void transformTs(long handle, long result, long cutMat, double[][] points);
}

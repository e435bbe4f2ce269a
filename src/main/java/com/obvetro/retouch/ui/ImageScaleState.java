/*
 * Holds a snapshot of view, image and crop bounds with a scale factor and a ScaleType, copying
 * each rectangle's values into RectF objects this instance owns.
 */
package com.obvetro.retouch.ui;

import android.graphics.PointF;
import android.graphics.RectF;

public final class ImageScaleState
{
    
    public static enum ScaleType
    {
        MATRIX, FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER, CENTER_CROP, CENTER_INSIDE, FIT_WIDTH
    }
    
    public final RectF viewBounds      = new RectF();
    public final RectF imageBounds     = new RectF();
    public final RectF cropBounds      = new RectF();
    
    public final float     scale;
    public final ScaleType scaleType;
    
    public ImageScaleState(RectF viewBounds, RectF imageBounds, RectF cropBounds, RectF cropRectF, PointF offset, float scale, ScaleType scaleType)
    {
        super();

        RectF MapCropRectF = new RectF();
        PointF MapoffsetPoint = new PointF();

        // set copies the coordinates, so later changes to the caller's rectangles do not reach
        // this snapshot.
        this.viewBounds.set(viewBounds);
        this.imageBounds.set(imageBounds);
        this.cropBounds.set(cropBounds);
        this.scaleType = scaleType;
        this.scale = scale;
        MapCropRectF.set(cropRectF);
        MapoffsetPoint.set(offset);
    }
    
}

/*
 * Drag logic for the top or bottom edge. resize moves the dragged edge and widens both sides
 * symmetrically. Then, for each side in turn, if that side is out of bounds and not blocked, it
 * shifts the opposite side and rescales the dragged edge. clamp recentres the frame and restores
 * the ratio by moving the dragged edge.
 */
package app.crop.handle;

import android.graphics.RectF;

import app.crop.base.HandleBase;
import app.crop.edge.CropEdge;

/**
 * Resize the height of the containing frame by moving an edge either upwards or downwards.
 */
public final class HorizontalEdgeHandle extends HandleBase {
    public final CropEdge edge;

    public HorizontalEdgeHandle(CropEdge edge){
        super(edge, null);
        this.edge = edge;
    }

    @Override
    public final void resize(float x, float y, float targetAspectRatio, float imageScale, RectF imageRect){
        edge.resizeBy(x, y, imageScale, targetAspectRatio, imageRect);

        float left = CropEdge.LEFT.position;
        float right = CropEdge.RIGHT.position;

        // This is half of the extra width, added to each side. Example: handleLength 100, ratio 2
        // and handleThickness 150 give 25, which widens the frame by 50.
        float scale = (CropEdge.handleLength() * targetAspectRatio - CropEdge.handleThickness())/2;

        CropEdge.LEFT.position = left - scale;
        CropEdge.RIGHT.position = right + scale;

        // Both checks run, so the left and right corrections can both apply in one call.
        if(CropEdge.LEFT.exceedsBounds(imageRect, imageScale) && !edge.isBlockedBy(CropEdge.LEFT, imageRect, targetAspectRatio)){
            CropEdge.RIGHT.offset(-CropEdge.LEFT.boundPosition(imageRect));
            edge.applyScale(targetAspectRatio);
        }

        if(CropEdge.RIGHT.exceedsBounds(imageRect, imageScale) && !edge.isBlockedBy(CropEdge.RIGHT, imageRect, targetAspectRatio)){
            CropEdge.LEFT.offset(-CropEdge.RIGHT.boundPosition(imageRect));
            edge.applyScale(targetAspectRatio);
        }
    }

    @Override
    public final void clamp(float x, float y, float ratio, float imageScale, RectF imageRect){
        moveCenter(x, y, imageScale, imageRect);

        float left = CropEdge.LEFT.position;
        float top = CropEdge.TOP.position;
        float bottom = CropEdge.BOTTOM.position;
        float right = CropEdge.RIGHT.position;


        switch(edge){
            case TOP:
                float actualAspectRatio = (right - left)/(bottom - top);
                // Only a frame wider than the ratio is corrected, by setting the height to width /
                // ratio. Example: width 300 and ratio 2 put TOP 150 above the bottom.
                if(actualAspectRatio > ratio){
                    CropEdge.TOP.position = bottom - (right - left)/ratio;
                }
                break;

            case BOTTOM:
                actualAspectRatio = (right - left)/(bottom - top);
                if(actualAspectRatio > ratio){
                    CropEdge.BOTTOM.position = top + (right - left)/ratio;
                }
                break;
        }
    }
}

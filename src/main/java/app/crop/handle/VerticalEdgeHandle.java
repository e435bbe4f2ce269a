/*
 * Mirror of the top/bottom edge handler for the left or right edge. resize moves the dragged edge,
 * grows TOP and BOTTOM symmetrically, and corrects each one that is out of bounds and not blocked
 * by shifting its opposite edge and rescaling the dragged edge. clamp recentres the frame and, if
 * it is too wide, moves the dragged edge inward.
 */
package app.crop.handle;

import android.graphics.RectF;

import app.crop.base.HandleBase;
import app.crop.edge.CropEdge;

/**
 * Resize the width of the containing frame by moving an edge either left or right.
 */
public final class VerticalEdgeHandle extends HandleBase {
    public final CropEdge edge;

    public VerticalEdgeHandle(CropEdge edge){
        super(null, edge);
        this.edge = edge;
    }

    @Override
    public final void resize(float x, float y, float targetAspectRatio, float imageScale, RectF imageRect){
        edge.resizeBy(x, y, imageScale, targetAspectRatio, imageRect);

        float top = CropEdge.TOP.position;
        float bottom = CropEdge.BOTTOM.position;

        // This is half of the height change, applied to each of TOP and BOTTOM. Example:
        // handleThickness 300, ratio 2 and handleLength 100 give 25.
        float scale = (CropEdge.handleThickness()/targetAspectRatio - CropEdge.handleLength())/2;

        CropEdge.TOP.position = top - scale;
        CropEdge.BOTTOM.position = bottom + scale;

        // These two checks are independent rather than else-if, so both can fire in one call.
        if(CropEdge.TOP.exceedsBounds(imageRect, imageScale) && !edge.isBlockedBy(CropEdge.TOP, imageRect, targetAspectRatio)){
            CropEdge.BOTTOM.offset(-CropEdge.TOP.boundPosition(imageRect));
            edge.applyScale(targetAspectRatio);
        }

        if(CropEdge.BOTTOM.exceedsBounds(imageRect, imageScale) && !edge.isBlockedBy(CropEdge.BOTTOM, imageRect, targetAspectRatio)){
            CropEdge.TOP.offset(-CropEdge.BOTTOM.boundPosition(imageRect));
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
            case LEFT:
                float currentAspectRatio = (right - left)/(bottom - top);
                // The width becomes height × ratio. Example: height 100 and ratio 2 put LEFT 200
                // to the left of RIGHT. A frame at or below the ratio is left unchanged.
                if(currentAspectRatio > ratio){
                    CropEdge.LEFT.position = right - (bottom - top) * ratio;
                }
                break;

            case RIGHT:
                currentAspectRatio = (right - left)/(bottom - top);
                if(currentAspectRatio > ratio){
                    CropEdge.RIGHT.position = left + (bottom - top) * ratio;
                }
                break;
        }
    }
}

/*
 * Drag logic for the whole crop frame. All four shared CropEdge positions shift by the same
 * offset, so the frame keeps its size, and then at most one correction per axis runs when an edge
 * reports exceedsBounds. resize and clamp both simply delegate to moveCenter.
 */
package app.crop.handle;

import android.graphics.RectF;

import app.crop.base.HandleBase;
import app.crop.edge.CropEdge;

/**
 * Moves the whole crop frame so that its centre follows the touch point.
 */
public final class CenterHandle extends HandleBase {

    public CenterHandle() {
        super(null, null);
    }
    
    @Override
    public final void moveCenter(float x, float y, float ratio, RectF bounds) {
        float left = CropEdge.LEFT.position;
        float top = CropEdge.TOP.position;
        float right = CropEdge.RIGHT.position;
        float bottom = CropEdge.BOTTOM.position;

        // Distance from the current centre to the touch point.
        float offsetX = x - (left + right) / 2.0F;
        float offsetY = y - (top + bottom) / 2.0F;

        // Example: with edges at 10..30 horizontally and 0..20 vertically, a touch at (25, 15)
        // gives a centre of (20, 10), offsets of 5 and 5, and a frame at 15..35 by 5..25.
        CropEdge.LEFT.offset(offsetX);
        CropEdge.TOP.offset(offsetY);
        CropEdge.RIGHT.offset(offsetX);
        CropEdge.BOTTOM.offset(offsetY);

        // Because of the else-if, only one side per axis is corrected; the opposite edge is
        // shifted by whatever boundPosition returns for the edge that is out of bounds.
        if(CropEdge.LEFT.exceedsBounds(bounds, ratio)){
            CropEdge.RIGHT.offset(CropEdge.LEFT.boundPosition(bounds));
        }
        else if(CropEdge.RIGHT.exceedsBounds(bounds, ratio)){
            CropEdge.LEFT.offset(CropEdge.RIGHT.boundPosition(bounds));
        }
        if(CropEdge.TOP.exceedsBounds(bounds, ratio)){
            CropEdge.BOTTOM.offset(CropEdge.TOP.boundPosition(bounds));
        }
        else if(CropEdge.BOTTOM.exceedsBounds(bounds, ratio)){
            CropEdge.TOP.offset(CropEdge.BOTTOM.boundPosition(bounds));
        }
    }

    @Override
    public final void resize(float x, float y, float targetAspectRatio, float imageScale, RectF imageRect) {
        moveCenter(x, y, imageScale, imageRect);
    }

    @Override
    public final void clamp(float x, float y, float targetAspectRatio, float imageScale, RectF imageRect) {
        moveCenter(x, y, imageScale, imageRect);
    }
}

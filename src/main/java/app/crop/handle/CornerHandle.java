/*
 * Corner-drag logic over the shared CropEdge positions. clamp recentres the frame via moveCenter,
 * then trims the side edge and the top or bottom edge this corner owns when the frame is wider
 * than the ratio. resize decides which of the corner's two edges leads from the shape the touch
 * would produce, lets that edge follow the touch, and makes the other follow the ratio. Each
 * corner is a single instance, so the inherited pair is reused from one call to the next.
 */
package app.crop.handle;

import android.graphics.RectF;

import app.crop.base.HandleBase;
import app.crop.edge.CropEdge;
import app.crop.edge.EdgePair;

/**
 * Resize the containing frame by moving one corner at a time.
 */
public final class CornerHandle extends HandleBase {

    public CornerHandle(CropEdge horizontalEdge, CropEdge verticalEdge){
        super(horizontalEdge, verticalEdge);
    }

    @Override
    public final void clamp(float x, float y,  float ratio, float imageScale, RectF imageRect){
        moveCenter(x, y, imageScale, imageRect);

        CropEdge edge = first;

        // clamp treats second as the left or right edge, and it trims only a frame that is too
        // wide. Example: LEFT 0, RIGHT 300, height 100 and ratio 2 give 3 > 2, so LEFT moves to
        // 100.
        switch(second){
            case LEFT: {
                float right = CropEdge.RIGHT.position;
                float width = right - CropEdge.LEFT.position;
                float height = CropEdge.BOTTOM.position - CropEdge.TOP.position;
                if(width / height > ratio){
                    CropEdge.LEFT.position = right - height * ratio;
                }
                break;
            }
            case RIGHT: {
                float right = CropEdge.RIGHT.position;
                float left = CropEdge.LEFT.position;
                float height = CropEdge.BOTTOM.position - CropEdge.TOP.position;
                if((right - left) / height > ratio){
                    CropEdge.RIGHT.position = height * ratio + left;
                }
                break;
            }
        }

        // Positions are read again, the switch above may have moved an edge.
        switch(edge){
            // In that example the width is now 200 and the height 100, a ratio of exactly 2, so
            // this case changes nothing.
            case TOP: {
                float width = CropEdge.RIGHT.position - CropEdge.LEFT.position;
                float bottom = CropEdge.BOTTOM.position;
                if(width / (bottom - CropEdge.TOP.position) > ratio){
                    CropEdge.TOP.position = bottom - width / ratio;
                }
                break;
            }
            case BOTTOM: {
                float width = CropEdge.RIGHT.position - CropEdge.LEFT.position;
                float bottom = CropEdge.BOTTOM.position;
                float top = CropEdge.TOP.position;
                if(width / (bottom - top) > ratio){
                    CropEdge.BOTTOM.position = width / ratio + top;
                }
                break;
            }
        }
    }

    /**
     * Moves the corner while keeping the target aspect ratio.
     */
    @Override
    public final void resize(float x, float y, float targetAspectRatio, float imageScale, RectF imageRect) {

        // Builds the rectangle the corner would give if it sat at the touch point, without moving
        // any edge yet.
        float left = second == CropEdge.LEFT ? x : CropEdge.LEFT.position;
        float top = first == CropEdge.TOP ? y : CropEdge.TOP.position;
        float right = second == CropEdge.RIGHT ? x : CropEdge.RIGHT.position;
        float bottom = first == CropEdge.BOTTOM ? y : CropEdge.BOTTOM.position;

        EdgePair edgePair = pair;

        float actualAspectRatio = (right - left)/(bottom - top);
        // A frame wider than the target lets the side edge lead and the top or bottom edge follow;
        // otherwise it is the reverse. Example: a drag giving 300 by 100 with target 1 yields 3 >
        // 1, so the side edge leads.
        if(actualAspectRatio > targetAspectRatio){
            edgePair.first = second;
            edgePair.second = first;
        }
        else {
            edgePair.first = first;
            edgePair.second = second;
        }


        edgePair.first.resizeBy(x, y, imageScale, targetAspectRatio, imageRect);
        edgePair.second.applyScale(targetAspectRatio);

        // When the following edge is out of bounds, it is pulled back and the leading edge is
        // rescaled from it.
        if(edgePair.second.exceedsBounds(imageRect, imageScale)){
            edgePair.second.boundPosition(imageRect);
            edgePair.first.applyScale(targetAspectRatio);
        }
    }
}

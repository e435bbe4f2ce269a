/*
 * Maps each of the nine touch regions to one handler instance, created once with the enum, so
 * every drag on that region shares its state. Corner handlers receive the top or bottom edge first
 * and the left or right edge second.
 */
package app.crop.handle;

import app.crop.base.HandleBase;
import app.crop.edge.CropEdge;

// Touch handles of the crop frame, each with the handler that moves it.
public enum HandlePosition {
    TOP_LEFT(new CornerHandle(CropEdge.TOP, CropEdge.LEFT)),
    TOP_RIGHT(new CornerHandle(CropEdge.TOP, CropEdge.RIGHT)),
    BOTTOM_LEFT(new CornerHandle(CropEdge.BOTTOM, CropEdge.LEFT)),
    BOTTOM_RIGHT(new CornerHandle(CropEdge.BOTTOM, CropEdge.RIGHT)),
    LEFT(new VerticalEdgeHandle(CropEdge.LEFT)),
    TOP(new HorizontalEdgeHandle(CropEdge.TOP)),
    RIGHT(new VerticalEdgeHandle(CropEdge.RIGHT)),
    BOTTOM(new HorizontalEdgeHandle(CropEdge.BOTTOM)),
    CENTER(new CenterHandle());

    public final HandleBase handler;

    HandlePosition(HandleBase handler){
        this.handler = handler;
    }



}

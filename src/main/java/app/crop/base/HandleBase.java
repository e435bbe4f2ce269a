package app.crop.base;

import android.graphics.RectF;

import app.crop.edge.CropEdge;
import app.crop.edge.EdgePair;

/**
 * A touch handle of the crop frame and the edges it moves (first: TOP/BOTTOM, second: LEFT/RIGHT).
 */
public abstract class HandleBase {
    public final CropEdge first;
    public final CropEdge second;
    public final EdgePair pair;

    public HandleBase(CropEdge first, CropEdge second) {
        this.first = first;
        this.second = second;
        this.pair = new EdgePair(first, second);
    }

    /**
     * Moves the handle's edges to the touch point with no ratio kept; snap is the distance within
     * which an edge sticks to the image border.
     */
    public void moveCenter(float x, float y, float snap, RectF bounds) {
        if (first != null) {
            first.resizeBy(x, y, snap, 1.0F, bounds);
        }
        if (second != null) {
            second.resizeBy(x, y, snap, 1.0F, bounds);
        }
    }

    /**
     * Moves the handle's edges keeping width/height at targetAspectRatio.
     */
    public abstract void resize(float x, float y, float targetAspectRatio, float imageScale, RectF imageRect);

    /**
     * Moves the handle's edges freely, then keeps width/height at most ratio.
     */
    public abstract void clamp(float x, float y, float ratio, float imageScale, RectF imageRect);
}

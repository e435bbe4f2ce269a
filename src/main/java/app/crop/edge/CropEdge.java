package app.crop.edge;

import android.graphics.RectF;

/**
 * The four edges of the crop frame. Their positions (view pixels: x for LEFT/RIGHT, y for
 * TOP/BOTTOM) are static state shared by the crop view, its handles and the activities.
 */
public enum CropEdge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** The frame is never made narrower or lower than this. */
    public static final float MIN_LENGTH = 40.0F;

    public float position;

    public static float getWidth() {
        return RIGHT.position - LEFT.position;
    }

    public static float getHeight() {
        return BOTTOM.position - TOP.position;
    }

    /** The frame's height: the length the side handles keep the ratio against. */
    public static float handleLength() {
        return getHeight();
    }

    /** The frame's width. */
    public static float handleThickness() {
        return getWidth();
    }

    public void offset(float distance) {
        position += distance;
    }

    /**
     * Moves this edge to the touch point, sticking to the image border within snap and keeping
     * the minimum size; with a fixed ratio the frame's other side must still fit the image.
     */
    public void resizeBy(float x, float y, float snap, float ratio, RectF imageRect) {
        switch (this) {
            case LEFT: {
                float p = x - imageRect.left < snap ? imageRect.left : x;
                float max = RIGHT.position - Math.max(MIN_LENGTH, MIN_LENGTH * ratio);
                position = Math.min(p, max);
                break;
            }
            case TOP: {
                float p = y - imageRect.top < snap ? imageRect.top : y;
                float max = BOTTOM.position - Math.max(MIN_LENGTH, MIN_LENGTH / ratio);
                position = Math.min(p, max);
                break;
            }
            case RIGHT: {
                float p = imageRect.right - x < snap ? imageRect.right : x;
                float min = LEFT.position + Math.max(MIN_LENGTH, MIN_LENGTH * ratio);
                position = Math.max(p, min);
                break;
            }
            case BOTTOM: {
                float p = imageRect.bottom - y < snap ? imageRect.bottom : y;
                float min = TOP.position + Math.max(MIN_LENGTH, MIN_LENGTH / ratio);
                position = Math.max(p, min);
                break;
            }
        }
    }

    /** Sets this edge from the other three so that width/height equals ratio. */
    public void applyScale(float ratio) {
        switch (this) {
            case LEFT:
                position = RIGHT.position - getHeight() * ratio;
                break;
            case RIGHT:
                position = LEFT.position + getHeight() * ratio;
                break;
            case TOP:
                position = BOTTOM.position - getWidth() / ratio;
                break;
            case BOTTOM:
                position = TOP.position + getWidth() / ratio;
                break;
        }
    }

    /** True if the edge lies within margin of the image border or beyond it. */
    public boolean exceedsBounds(RectF rect, float margin) {
        switch (this) {
            case LEFT:
                return position - rect.left < margin;
            case TOP:
                return position - rect.top < margin;
            case RIGHT:
                return rect.right - position < margin;
            default:
                return rect.bottom - position < margin;
        }
    }

    /** Puts the edge on the image border and returns how far it moved. */
    public float boundPosition(RectF rect) {
        float old = position;
        switch (this) {
            case LEFT:
                position = rect.left;
                break;
            case TOP:
                position = rect.top;
                break;
            case RIGHT:
                position = rect.right;
                break;
            case BOTTOM:
                position = rect.bottom;
                break;
        }
        return position - old;
    }

    /**
     * True if putting other on the image border would push this edge, set by the ratio, out of
     * the image.
     */
    public boolean isBlockedBy(CropEdge other, RectF rect, float ratio) {
        float[] saved = {LEFT.position, TOP.position, RIGHT.position, BOTTOM.position};
        other.boundPosition(rect);
        applyScale(ratio);
        boolean blocked = exceedsBounds(rect, 0.0F);
        LEFT.position = saved[0];
        TOP.position = saved[1];
        RIGHT.position = saved[2];
        BOTTOM.position = saved[3];
        return blocked;
    }
}

/*
 * Contract for a placeable element on a canvas. It draws its body and frame, and holds a position,
 * pivot, scale, rotation, size and alpha that callers set. It also exposes its renderer, element,
 * painters, and editable and locked flags.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.PointF;

import doodle.DoodleColor;

public interface Sticker {
    Renderer getRenderer();

    DoodleElement getElement();

    void drawBody(Canvas canvas);

    void drawFrame(Canvas canvas);

    void refresh();

    void reset();

    void setTransform(DoodleColor matrix);

    void setPivot(float pivotX, float pivotY);

    void setAlpha(float alpha);

    void setScale(float scale);

    void setSize(float size);

    void setRotation(float rotation);

    boolean isEditable();

    boolean isLocked();

    PointF getPosition();

    float getScale();

    float getRotation();

    float getPivotX();

    float getPivotY();

    Painter getColor();

    Painter getControls();
}

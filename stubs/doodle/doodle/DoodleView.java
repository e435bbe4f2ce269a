// Stand-in for the Doodle library's DoodleView (not served): shows the picture fitted to the view, draws the strokes of the current pen, colour and size on it (the eraser wipes strokes, the region pen fills picked outlines), undoes and redoes strokes, and save() hands the picture with its strokes, at the picture's own size, to the callback.
package doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import sticker.DoodleElement;
import sticker.Renderer;

public class DoodleView extends View implements DoodleElement {

    /** One stroke or picked outline, in picture coordinates. */
    public static final class Stroke {
        public final Path path;
        public final int color;
        public final float width;
        public final boolean eraser;
        public final boolean fill;

        public Stroke(Path path, int color, float width, boolean eraser, boolean fill) {
            this.path = path;
            this.color = color;
            this.width = width;
            this.eraser = eraser;
            this.fill = fill;
        }
    }

    public Bitmap bitmap;
    public final DoodleCallback callback;
    public final boolean optimizeDrawing;
    public final ArrayList<Stroke> items = new ArrayList<>();
    public final ArrayList<Stroke> undone = new ArrayList<>();
    public Stroke currentStroke;
    public DoodleController controller;
    public DoodleTouchDetector touchDetector;
    public Renderer pen = PenType.BRUSH;
    public DoodleColor color = new DoodleColor(Color.BLACK);
    public DoodleShape shape = DoodleShape.HAND_WRITE;
    /** Pen size in view pixels. */
    public float size = 20f;
    public boolean zoomerEnabled;
    public float zoomerScale = 1f;
    public boolean editMode;
    /** Draws the outline of every region the region pen can pick. */
    public boolean drawAll;
    public boolean seniorColor;
    public boolean saved;
    public boolean ready;
    /** Picture to view: the picture fitted and centred. */
    public final Matrix toView = new Matrix();
    public final Matrix toPicture = new Matrix();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** Draws the picture; the strokes' colours never touch it. */
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public DoodleView(Context context, Bitmap bitmap, DoodleCallback callback, boolean optimizeDrawing) {
        super(context);
        this.bitmap = bitmap;
        this.callback = callback;
        this.optimizeDrawing = optimizeDrawing;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        this.touchDetector = detector;
    }

    public void setPen(Renderer pen) {
        this.pen = pen;
    }

    public void setColor(DoodleColor color) {
        this.color = color;
    }

    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setZoomerScale(float scale) {
        this.zoomerScale = scale;
    }

    public void setIsSeniorColor(boolean seniorColor) {
        this.seniorColor = seniorColor;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Shows another picture; the strokes stay. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit(getWidth(), getHeight());
        invalidate();
    }

    public void clear() {
        items.clear();
        undone.clear();
        currentStroke = null;
        invalidate();
    }

    public void undo() {
        undo(1);
    }

    public void undo(int steps) {
        for (int i = 0; i < steps && !items.isEmpty(); i++) {
            undone.add(items.remove(items.size() - 1));
        }
        invalidate();
    }

    public void redo() {
        if (!undone.isEmpty()) {
            items.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** Finishes the stroke being drawn and redraws. */
    public void commit() {
        if (currentStroke != null) {
            items.add(currentStroke);
            undone.clear();
            currentStroke = null;
        }
        invalidate();
    }

    /** Renders the picture with its strokes at the picture's size and hands it to the callback. */
    public void save() {
        commit();
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawStrokes(canvas);
        saved = true;
        if (callback != null) {
            callback.onSaved(result);
        }
    }

    public void beginStroke(float x, float y) {
        Path path = new Path();
        path.moveTo(x, y);
        currentStroke = new Stroke(path, color.color, size / scale(), pen == PenType.ERASER, false);
    }

    public void addRegion(Path path) {
        for (Stroke item : items) {
            if (item.path == path) {
                return;
            }
        }
        items.add(new Stroke(path, color.color, 0, false, true));
        undone.clear();
        invalidate();
    }

    public PointF toPicture(float x, float y) {
        float[] point = {x, y};
        toPicture.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public float scale() {
        float[] values = new float[9];
        toView.getValues(values);
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
    }

    public void fit(int width, int height) {
        toView.reset();
        if (bitmap != null && width > 0 && height > 0) {
            float s = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            toView.postScale(s, s);
            toView.postTranslate((width - bitmap.getWidth() * s) / 2f, (height - bitmap.getHeight() * s) / 2f);
        }
        toView.invert(toPicture);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
        if (!ready) {
            ready = true;
            if (callback != null) {
                callback.onBrushReady(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector != null) {
            return touchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(toView);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        drawStrokes(canvas);
        if (drawAll && controller != null) {
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2 / scale());
            for (Path path : controller.paths) {
                canvas.drawPath(path, paint);
            }
        }
        canvas.restore();
        pen.draw(canvas, this);
    }

    public void drawStrokes(Canvas canvas) {
        int layer = canvas.saveLayer(null, null);
        for (Stroke item : items) {
            drawStroke(canvas, item);
        }
        if (currentStroke != null) {
            drawStroke(canvas, currentStroke);
        }
        canvas.restoreToCount(layer);
    }

    public void drawStroke(Canvas canvas, Stroke stroke) {
        paint.setXfermode(stroke.eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        paint.setStyle(stroke.fill ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(stroke.color);
        paint.setStrokeWidth(stroke.width);
        canvas.drawPath(stroke.path, paint);
        paint.setXfermode(null);
    }
}

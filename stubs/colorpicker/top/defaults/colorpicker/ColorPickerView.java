// Stand-in for the ColorPicker library's ColorPickerView (JitPack only): a hue/saturation wheel with optional brightness and alpha bars below it; observers hear each picked colour.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public static final int TOUCH_NONE = 0;
    public static final int TOUCH_WHEEL = 1;
    public static final int TOUCH_BRIGHTNESS = 2;
    public static final int TOUCH_ALPHA = 3;

    public final List<ColorObserver> observers = new ArrayList<>();
    public final float[] hsv = {0f, 0f, 1f};
    public int alpha = 255;
    public boolean brightnessEnabled = true;
    public boolean alphaEnabled = false;
    public boolean onlyUpdateOnTouchEventUp = true;
    public int touching = TOUCH_NONE;

    public final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float barHeight;
    public final float gap;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = 24 * density;
        gap = 12 * density;
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (240 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(width, (int) (width + barCount() * (gap + barHeight)));
    }

    public int barCount() {
        return (brightnessEnabled ? 1 : 0) + (alphaEnabled ? 1 : 0);
    }

    public float radius() {
        return getWidth() / 2f;
    }

    public float barTop(int index) {
        return getWidth() + gap + index * (gap + barHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        if (r <= 0) {
            return;
        }
        Shader hue = new SweepGradient(r, r, new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
                Color.GREEN, Color.YELLOW, Color.RED}, null);
        Shader saturation = new RadialGradient(r, r, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(hue, saturation, PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(r, r, r, wheelPaint);
        if (hsv[2] < 1f) {
            barPaint.setShader(null);
            barPaint.setColor(Color.argb((int) ((1f - hsv[2]) * 255), 0, 0, 0));
            canvas.drawCircle(r, r, r, barPaint);
        }
        double angle = Math.toRadians(-hsv[0]);
        float x = r + (float) (Math.cos(angle) * hsv[1] * r);
        float y = r + (float) (Math.sin(angle) * hsv[1] * r);
        markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, barHeight / 3, markPaint);
        int index = 0;
        if (brightnessEnabled) {
            float top = barTop(index++);
            drawBar(canvas, top, Color.BLACK, Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f}), hsv[2]);
        }
        if (alphaEnabled) {
            int opaque = Color.HSVToColor(hsv);
            drawBar(canvas, barTop(index), opaque & 0x00FFFFFF, opaque, alpha / 255f);
        }
    }

    public void drawBar(Canvas canvas, float top, int startColor, int endColor, float position) {
        barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, top, getWidth(), top + barHeight, barPaint);
        markPaint.setColor(Color.GRAY);
        float x = position * getWidth();
        canvas.drawRect(x - 2, top, x + 2, top + barHeight, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = y <= getWidth() ? TOUCH_WHEEL
                        : (brightnessEnabled && y < barTop(1) - gap / 2 ? TOUCH_BRIGHTNESS : TOUCH_ALPHA);
                if (touching == TOUCH_ALPHA && !alphaEnabled) {
                    touching = TOUCH_NONE;
                }
                pick(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                pick(x, y);
                break;
            case MotionEvent.ACTION_UP:
                pick(x, y);
                if (onlyUpdateOnTouchEventUp && touching != TOUCH_NONE) {
                    notifyObservers(true);
                }
                touching = TOUCH_NONE;
                break;
            default:
                touching = TOUCH_NONE;
                break;
        }
        return true;
    }

    public void pick(float x, float y) {
        float fraction = Math.max(0f, Math.min(1f, x / getWidth()));
        if (touching == TOUCH_WHEEL) {
            float r = radius();
            float dx = x - r;
            float dy = y - r;
            hsv[0] = (float) ((Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360);
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
        } else if (touching == TOUCH_BRIGHTNESS) {
            hsv[2] = fraction;
        } else if (touching == TOUCH_ALPHA) {
            alpha = Math.round(fraction * 255);
        } else {
            return;
        }
        invalidate();
        if (!onlyUpdateOnTouchEventUp) {
            notifyObservers(true);
        }
    }

    public void notifyObservers(boolean fromUser) {
        int color = getColor();
        for (ColorObserver observer : observers) {
            observer.onColor(color, fromUser, true);
        }
    }

    public int getColor() {
        int rgb = Color.HSVToColor(hsv);
        return (alphaEnabled ? alpha : 255) << 24 | (rgb & 0x00FFFFFF);
    }

    public void setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        invalidate();
        notifyObservers(false);
    }

    public void setEnabledBrightness(boolean enabled) {
        brightnessEnabled = enabled;
        if (!enabled) {
            hsv[2] = 1f;
        }
        requestLayout();
        invalidate();
    }

    public void setEnabledAlpha(boolean enabled) {
        alphaEnabled = enabled;
        requestLayout();
        invalidate();
    }

    public void setOnlyUpdateOnTouchEventUp(boolean only) {
        onlyUpdateOnTouchEventUp = only;
    }

    /** Adds an observer, which hears the current colour at once. */
    public void subscribe(ColorObserver observer) {
        observers.add(observer);
        observer.onColor(getColor(), false, true);
    }
}

/*
 * Draws a horizontal age track with a bubble bitmap that shows the chosen age above a round thumb,
 * plus a dot marking the initial age, and lets the user drag the thumb between minAge and maxAge.
 * onDraw lazily loads the bubble, derives thumbX from currentAge once, and draws everything.
 * onTouchEvent then moves thumbX directly and maps it back to an age, telling the listener on each
 * change. The listener should be set before any draw where initialAge lies in range, because
 * onDraw calls it on every such draw.
 */
package com.obvetro.retouch.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

/**
 * AgeSeekBar
 */
public class AgeSeekBar extends View {
	/**
	 * 默认最小年龄
	 */
	public int minAge = 5;
	/**
	 * 默认最大年龄
	 */
	public int maxAge = 85;
	/**
	 * 普通线的宽
	 */
	public float lineWidth = 20;
	/**
	 * 选中时进度线的宽
	 */
	public float selectedLineWidth = 30;
	/**
	 * 选中时当前年龄圆环的宽直径
	 */
	public float thumbSize = 50;

	public final Paint grayPaint = new Paint();
	public final Paint selectedPaint = new Paint();
	public final Paint textPaint = new Paint();

	public final int textSize = 18;

	public int initialAge = 0;
	/**
	 * 当前年龄
	 */
	public int currentAge = 0;
	/**
	 * 进度头Bitmap
	 */
	public Bitmap bitmap;
	public boolean showBitmap = true;
	/**
	 * 进度头Bitamp 宽
	 */
	public int bitmapWidth = 0;
	/**
	 * 进度头Bitampt 高
	 */
	public int bitmapHeight = 0;

	/**
	 * 选中当前年龄的中心 x坐标
	 */
	public float thumbX = -1;
	/**
	 * 选中当前年龄的中心 Y坐标
	 */
	public float lineY;

	public float ageX;

	/**
	 * 触摸处的 X坐标
	 */
	public float touchX;
	/**
	 * 触摸处的 Y坐标
	 */
	public float touchY;
	/**
	 * 是否正在拖动
	 */
	public boolean dragging = false;

	/**
	 * 修改回调
	 */
	public AgeChangeListener listener;


	public AgeSeekBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray typedArray = getResources().obtainAttributes(attrs,
					R.styleable.ageSeekbar);
			// Attributes are read by index into the styleable. Dimensions are divided by density
			// so the fields hold dp values, which are passed through DeviceUtils.dpToPx when the
			// paints are set up.
			minAge = typedArray.getInt(2, 0);
			maxAge = typedArray.getInt(1, 0);
			currentAge = typedArray.getInt(3, 0);
			float density = getResources().getDisplayMetrics().density;
			lineWidth = typedArray.getDimension(0, 0) / density;
			selectedLineWidth = typedArray.getDimension(5, 0) / density;
			thumbSize = typedArray.getDimension(4, 0) / density;

			typedArray.recycle();
		}

		grayPaint.setStrokeWidth(DeviceUtils.dpToPx(lineWidth));
		grayPaint.setAntiAlias(true);
		grayPaint.setColor(0xFFAAAAAA);
		grayPaint.setStrokeCap(Paint.Cap.ROUND);

		selectedPaint.setStrokeWidth(DeviceUtils.dpToPx(selectedLineWidth));
		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(0xFFFFD539);
		selectedPaint.setStrokeCap(Paint.Cap.ROUND);

		textPaint.setStrokeWidth(DeviceUtils.dpToPx(selectedLineWidth));
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xFF765453);
		textPaint.setTextSize(textSize);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// The bubble is loaded once, at a draw where the view height is known. Its height is the
		// view height less the thumb size, 5 px of top padding and the label size, and its width
		// keeps a 151:254 ratio. If loading fails, nothing is drawn and the next draw tries again.
		if (bitmapWidth == 0 || bitmapHeight == 0) {
			int height = getHeight() - DeviceUtils.dpToPx(thumbSize) - 5 - textSize;
			bitmap = ImageUtils2.loadResourceBitmapFit(R.mipmap.pop_progress, height * 151 / 254, height, false);
			if (bitmap == null) {
				return;
			}
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
		}
		// thumbX starts at -1, so the thumb position is derived from currentAge only at the first
		// draw with an in-range age; after that, only dragging moves it. Example: width 600,
		// bubble 100 wide, ages 5 to 85 and age 45 give 500*40/80 + 50 = 300.
		if (thumbX < 0 && currentAge >= minAge && currentAge <= maxAge) {
			float width = getWidth() - bitmapWidth / 1.0f;
			thumbX = width * (currentAge - minAge) / (maxAge - minAge) + bitmapWidth / 2;

		}
		// 年龄进度条距离顶部的距离
		float paddingTop = 5;
		// The track sits below the bubble, offset by half the selected stroke, so the thick
		// progress line starts under the bubble rather than overlapping it.
		lineY = paddingTop + bitmapHeight + DeviceUtils.dpToPx(selectedLineWidth) / 2;

		// 普通线 开始点 结束点
		float startX = bitmapWidth / 2;
		float endX = getWidth() - bitmapWidth / 2;
		canvas.drawLine(startX, lineY, endX, lineY, grayPaint);

		if (thumbX > 0) {

			// 进度线 开始点 结束点
			canvas.drawLine(bitmapWidth / 2, lineY, thumbX, lineY, selectedPaint);

			canvas.drawCircle(thumbX, lineY, DeviceUtils.dpToPx(thumbSize) / 2, selectedPaint);
			if (showBitmap) {
				canvas.drawBitmap(bitmap, thumbX - bitmapWidth / 2, 0, grayPaint);

				// The age label scales with the bubble at 27% of its width, and it starts one text
				// size left of the thumb so it lands near the bubble's middle.
				textPaint.setTextSize((float) (bitmapWidth * 0.27));
				// 画出年龄
				String drawStr = currentAge + "岁";
				float drawX = thumbX - textPaint.getTextSize() * 1;
				float drawY = bitmapHeight * 0.25f + textPaint.getTextSize() * 0.5f;
				canvas.drawText(drawStr, drawX, drawY, textPaint);
			}
		}
		if (initialAge >= minAge && initialAge <= maxAge) {
			// 原始年龄画点
			float width = getWidth() - bitmapWidth / 1.0f;
			ageX = width * (initialAge - minAge) / (maxAge - minAge) + bitmapWidth / 2;
			canvas.drawCircle(ageX, lineY, DeviceUtils.dpToPx(thumbSize) / 2, textPaint);
			// textPaint was resized for the bubble label, so its size is reset to textSize before
			// the marker label is drawn.
			textPaint.setTextSize(textSize);
			listener.inItAge(ageX, lineY, lineY);

			String drawStr = "当前";
			float drawX = ageX - textSize;
			float drawY = lineY + DeviceUtils.dpToPx(thumbSize) / 2 + textSize;
			canvas.drawText(drawStr, drawX, drawY, textPaint);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				float x = event.getX();
				float dx = x - touchX;
				touchX = x;
				// The move is applied only if the thumb stays strictly inside the track ends; a
				// drag past an end leaves the thumb where it was instead of clamping it. The age
				// is the inverse of the draw mapping, truncated: in the example above, thumbX 300
				// gives 5 + (int)(250*80/500) = 45.
				if (thumbX + dx > bitmapWidth / 2 && thumbX + dx < getWidth() - bitmapWidth / 2) {
					thumbX = thumbX + dx;
					int newAge = minAge
							+ (int) ((thumbX - bitmapWidth / 2.0f) * (maxAge - minAge) / (getWidth() - bitmapWidth));
					if (currentAge != newAge && listener != null) {
						// The listener receives the age that this move selects.
						listener.onAgeChange(newAge);
					}
					currentAge = newAge;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			touchY = event.getY();

			// A press grabs the thumb if it lands on the bubble (within its width, and between 0
			// and bitmapHeight vertically) or within one thumb size of the thumb centre on both
			// axes. Anywhere else, dragging stays off and later moves are ignored.
			if (touchX >= thumbX - bitmapWidth / 2 && touchX <= thumbX + bitmapWidth / 2 && touchY > 0
					&& touchY < bitmapHeight) {
				dragging = true;
			} else if (touchX >= thumbX - DeviceUtils.dpToPx(thumbSize) && touchX <= thumbX + DeviceUtils.dpToPx(thumbSize)
					&& touchY >= lineY - DeviceUtils.dpToPx(thumbSize) && touchY <= lineY + DeviceUtils.dpToPx(thumbSize)) {
				dragging = true;
			} else {
				dragging = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			break;
		default:
			break;
		}
		// Returning true for every action keeps the following move and up events coming to this
		// view.
		return true;
	}


	/**
	 * 设置进度头Bitmap的可见性
	 */

	public void setIdShowBmp(boolean show) {
		showBitmap = show;
		invalidate();
	}

	/**
	 * 设置初始年龄
	 */
	public void setInitialAge(int age) {
		// Clamps the age to the range, so with the defaults 2 becomes 5 and 90 becomes 85, and
		// starts currentAge at the same value.
		this.initialAge = age > minAge ? age : minAge;
		this.initialAge = this.initialAge > maxAge ? maxAge : initialAge;
		this.currentAge = initialAge;
		invalidate();
	}

	/**
	 * 设置改变时的监听
	 */
	public void setOnAgeChangeListener(AgeChangeListener listener) {
		this.listener = listener;
	}

	public interface AgeChangeListener {

		void inItAge(float ageX, float ageTop, float ageBottom);

		void onAgeChange(int age);
	}

}

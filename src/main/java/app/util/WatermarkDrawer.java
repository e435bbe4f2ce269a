/*
 * Copies a bitmap onto a new ARGB_8888 canvas and, when the text is non-empty, draws it as yellow,
 * shadowed, wrapped text near the bottom-left corner. Text size and left margin are screen dp
 * values scaled by the ratio of bitmap width to screen width. The static context must be set
 * before drawWatermark is called, because it supplies the display metrics and the font asset.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class WatermarkDrawer
{
  public static String text;

  public static WatermarkDrawer instance;
  public static Context context;

  public static Bitmap drawWatermark(Bitmap source, String text)
  {

    final int width = source.getWidth();
    final int height = source.getHeight();

    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    canvas.drawBitmap(source, 0, 0, null);
    WatermarkDrawer.text = text;
    if (!(TextUtils.isEmpty(WatermarkDrawer.text)))
    {
      DisplayMetrics dm = new DisplayMetrics();
      Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      display.getMetrics(dm);
      int w = dm.widthPixels;
      // Scales the font to the bitmap's width relative to the screen width
      int fontSize = dpToPx(context, 100) * width / w;
      TextPaint mTextPaint = new TextPaint();
      Rect rect = new Rect();
      // Example: at density 2.0, 100 dp is 200 px; on a 2160-px-wide bitmap with a 1080-px screen,
      // the font size is 400 px.
      mTextPaint.setTextSize(fontSize);
      mTextPaint.setShadowLayer(0.5f, 0, 1f, Color.YELLOW);
      mTextPaint.setColor(Color.YELLOW);
      mTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Kingkong.ttf"));
      mTextPaint.setAntiAlias(true);
      mTextPaint.getTextBounds(WatermarkDrawer.text, 0, WatermarkDrawer.text.length(), rect);
      // Lines wrap at the bitmap width minus one font size, which leaves a margin on the right.
      StaticLayout mStaticLayout = new StaticLayout(WatermarkDrawer.text, 0, WatermarkDrawer.text.length(), mTextPaint, width - fontSize, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.5f, true);
      // height/8 is treated as dp for the offset from the bottom: a 1600-px-high bitmap at density
      // 2.0 starts the text at y = 1600 - 400 = 1200. The left offset is 8 dp scaled by the width
      // ratio.
      canvas.translate(dpToPx(context, 8) * width / w, height - dpToPx(context, height / 8));
      mStaticLayout.draw(canvas);
    }


    canvas.save();
    canvas.restore();
    return result;

  }

  public static int dpToPx(Context context, float dp)
  {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    return (int) (dp * displayMetrics.density + 0.5f);
  }
}

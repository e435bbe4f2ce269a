/*
 * Static helpers for the clipboard, bitmap composition, HTML text and resource lookup. The class
 * extends ImageUtils2, whose loadResourceBitmapFit supplies the watermark icon and whose
 * writeBase64File is used elsewhere. addWatermark and buildPhotoCard each copy a source bitmap
 * onto a new ARGB_8888 canvas and then draw extra art. The first adds a corner icon; the second
 * builds a padded card with a footer holding a logo, an optional name image and a caption. The
 * color, drawable and card helpers read RetouchApp.instance for resources, so that application
 * instance must already exist.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.ai.state.TaskException;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

public final class ImageUtils extends ImageUtils2 {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String msg) {
        final ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with a plain-text clip labeled "msg".
        ClipData clip = ClipData.newPlainText("msg", msg);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 添加水印
     */
    public static Bitmap addWatermark(Bitmap src) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(src, 0, 0, null);
        // The icon size is 70% of the width unless width / 1.1 is at least the height, in which
        // case 70% of the height is used. A 1000x800 bitmap gives 636 not below 560, so 560. A
        // 1000x1000 bitmap gives 636 below 700, so 700.
        float textSize = (float) (w * 0.7);
        float textSizeH = (float) (h * 0.7);
        if (!(textSize / 1.1 < textSizeH)) {
            textSize = textSizeH;
        }
        // 在右下角绘制水印图标
        Bitmap textwater = ImageUtils2.loadResourceBitmapFit(R.mipmap.icon_watermark, textSize, textSize, true);
        // The icon box is placed textSize pixels in from the right and bottom edges, so its box
        // ends at the bitmap's bottom-right corner.
        canvas.drawBitmap(textwater, w - textSize, h - textSize, null);
        canvas.save();
        canvas.restore();
        return icon;
    }

    public static Bitmap buildPhotoCard(Bitmap pic, Bitmap bitmapName) throws TaskException {
        if (pic == null) {
            return null;
        }
        try {
            int picWidth, picHeight;
            float paddingPic = 10;
            int footerHeight = 0;

            picWidth = pic.getWidth();
            picHeight = pic.getHeight();

            // dp转px
            Context context = RetouchApp.instance;
            // A new DisplayMetrics has density 0 until filled, so without a context or
            // WindowManager the 10 dp padding becomes 0 px.
            DisplayMetrics metrics = new DisplayMetrics();
            if (context != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                }
            }
            paddingPic = paddingPic * metrics.density;

            // Example at density 3 with a 1000x800 photo: the padding is 30, so the width is 1060.
            // The footer is 11% of the shorter side, 88. The footer starts at 800 + 60 = 860, and
            // the card height is 948.
            int bitmapWidth = (int) (paddingPic * 2 + picWidth);


            footerHeight = (int) (Math.min(picWidth, picHeight) * 0.11f);
            float footerTop = picHeight + paddingPic + paddingPic;
            int bitmapHeight = (int) (footerTop + footerHeight);
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.parseColor("#efefef"));

            canvas.drawBitmap(pic, paddingPic, paddingPic, null);

            // 加入logo
            Bitmap logo = BitmapFactory.decodeResource(RetouchApp.instance.getResources(), R.mipmap.mark);
            if (logo != null) {
                // The logo is 60% of the footer height with a 61:24 width ratio, so a footer of 88
                // gives 52 by 132. It is centered vertically in the footer and left-aligned at the
                // padding.
                int logoHeight = (int) (footerHeight * 0.6f);
                int logoWidth = (int) (logoHeight * 61f / 24f);
                Bitmap logoResample = Bitmap.createScaledBitmap(logo, logoWidth, logoHeight, true);
                float left = paddingPic;
                float top = (footerHeight - logoHeight) / 2.0f + footerTop;
                canvas.drawBitmap(logoResample, left, top, null);
                logoResample.recycle();
            }

            // The name image is a square half the footer height (44 for a footer of 88), set at
            // the top of the footer and right-aligned at the padding.
            float bitmapNameHeight = footerHeight * 0.5f;
            float bitmapNameWidth = bitmapNameHeight;
            float dx = bitmapWidth - paddingPic - bitmapNameWidth;
            float dy = footerTop;

            // 加入文字logo
            if (bitmapName != null) {
                Bitmap resampleBitmapName =
                        Bitmap.createScaledBitmap(bitmapName, (int) bitmapNameWidth, (int) bitmapNameWidth, true);
                canvas.drawBitmap(resampleBitmapName, dx, dy, null);
                resampleBitmapName.recycle();
            }

            // The caption is right-aligned at the padding and sized to 70% of the name image
            // height.
            String text = "照片是记忆的时光机";
            float margin = paddingPic;
            float baseX = bitmapWidth - margin;
            float baseY = footerTop + bitmapNameHeight;
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.RIGHT);

            // If the font asset cannot be loaded, the paint keeps the default typeface and drawing
            // continues.
            try {
                Typeface tf1 =
                        Typeface.createFromAsset(RetouchApp.instance.getAssets(), "fonts/mark.ttf");
                paint.setTypeface(tf1);
            } catch (Exception e) {
            }

            float fontHeight = bitmapNameHeight * 0.7f;
            paint.setTextSize(fontHeight);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            // Subtracting fm.top turns the top of the text's line box into a baseline, and this
            // centers the caption vertically in the band of height bitmapNameHeight that starts
            // just below the name image.
            float textY = (bitmapNameHeight - textHeight) / 2 + baseY - fm.top;
            canvas.drawText(text, baseX, textY, paint);

            if (logo != null) {
                logo.recycle();
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure during composition is rethrown as a TaskException with code 0, keeping
            // only the message.
            throw new TaskException(e.getMessage(), 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Spanned fromHtmlText(String htmlText) {
        // Null or empty input returns null rather than an empty Spanned; other input goes through
        // the one-argument fromHtml.
        if (TextUtils.isEmpty(htmlText)) {
            return null;
        } else {
            return Html.fromHtml(htmlText);
        }
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.M)
    public static int getColorCompat(int colorId) {
        // Resolves the color without a theme, through Resources.getColor(int).
        return RetouchApp.instance.getResources().getColor(colorId);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getDrawableCompat(int drawableId) {
        // Only API levels above 21 use Context.getDrawable; API 21 itself takes the Resources
        // route.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return RetouchApp.instance.getDrawable(drawableId);
        } else {
            return RetouchApp.instance.getResources().getDrawable(drawableId);
        }
    }

    /**
     * 读取剪贴板内容
     * 
     * @param context
     */
    public static String readClipboardText(Context context) {
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // When the clipboard holds nothing, getText can be null. That and any other exception
            // are printed, and the method returns null.
            return cmb.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getColor(int colorId) {
        return getColorCompat(colorId);
    }
}

// Stand-in for the image-edit library's native photo filters (JNI, not served): the same calls, with the filters written in Java on one working image of ARGB pixels.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

public class PhotoProcessing {
    public static int width;
    public static int height;
    public static int[] pixels;

    public static void nativeInitBitmap(int w, int h) {
        width = w;
        height = h;
        pixels = new int[w * h];
    }

    public static void nativeSetBitmapRow(int y, int[] row) {
        System.arraycopy(row, 0, pixels, y * width, width);
    }

    public static void nativeGetBitmapRow(int y, int[] row) {
        System.arraycopy(pixels, y * width, row, 0, width);
    }

    public static int nativeGetBitmapWidth() {
        return width;
    }

    public static int nativeGetBitmapHeight() {
        return height;
    }

    public static void nativeDeleteBitmap() {
        pixels = null;
        width = 0;
        height = 0;
    }

    /** Fills dst with src averaged over square blocks of the given size. */
    public static void nativeMosaic(Bitmap src, Bitmap dst, int block) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int by = 0; by < h; by += block) {
            for (int bx = 0; bx < w; bx += block) {
                int ye = Math.min(by + block, h);
                int xe = Math.min(bx + block, w);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = by; y < ye; y++) {
                    for (int x = bx; x < xe; x++) {
                        int c = in[y * w + x];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                }
                int n = (ye - by) * (xe - bx);
                int avg = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = by; y < ye; y++) {
                    for (int x = bx; x < xe; x++) {
                        out[y * w + x] = avg;
                    }
                }
            }
        }
        dst.setPixels(out, 0, w, 0, 0, w, h);
    }

    /** Auto levels: stretches each channel from its 1st to its 99th percentile. */
    public static void nativeApplyInstafix() {
        int[][] lut = new int[3][256];
        for (int ch = 0; ch < 3; ch++) {
            int shift = 16 - ch * 8;
            int[] histogram = new int[256];
            for (int c : pixels) {
                histogram[(c >> shift) & 0xFF]++;
            }
            int low = percentile(histogram, 0.01f);
            int high = Math.max(percentile(histogram, 0.99f), low + 1);
            for (int v = 0; v < 256; v++) {
                lut[ch][v] = clamp((v - low) * 255 / (high - low));
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = rgb(c, lut[0][(c >> 16) & 0xFF], lut[1][(c >> 8) & 0xFF], lut[2][c & 0xFF]);
        }
    }

    /** High-contrast black and white. */
    public static void nativeApplyAnsel() {
        for (int i = 0; i < pixels.length; i++) {
            int l = sCurve(luma(pixels[i]), 1.6f);
            pixels[i] = rgb(pixels[i], l, l, l);
        }
    }

    /** Warmer, more saturated and contrasted. */
    public static void nativeApplyTestino() {
        for (int i = 0; i < pixels.length; i++) {
            int c = saturate(pixels[i], 1.4f);
            pixels[i] = rgb(c, sCurve(red(c) + 10, 1.2f), sCurve(green(c), 1.2f), sCurve(blue(c) - 10, 1.2f));
        }
    }

    /** Cross processing: strong red and green curves, lifted blue shadows, darker corners. */
    public static void nativeApplyXPro() {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int c = pixels[i];
                float v = vignette(x, y);
                pixels[i] = rgb(c, (int) (sCurve(red(c), 1.5f) * v), (int) (sCurve(green(c), 1.3f) * v),
                        (int) ((blue(c) * 0.7f + 40) * v));
            }
        }
    }

    /** Faded: lifted blacks, less colour and a yellow cast. */
    public static void nativeApplyRetro() {
        for (int i = 0; i < pixels.length; i++) {
            int c = saturate(pixels[i], 0.6f);
            pixels[i] = rgb(c, 30 + red(c) * 200 / 255, 30 + green(c) * 190 / 255, 20 + blue(c) * 150 / 255);
        }
    }

    public static void nativeApplyBW() {
        for (int i = 0; i < pixels.length; i++) {
            int l = luma(pixels[i]);
            pixels[i] = rgb(pixels[i], l, l, l);
        }
    }

    public static void nativeApplySepia() {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = red(c), g = green(c), b = blue(c);
            pixels[i] = rgb(c, (int) (r * 0.393f + g * 0.769f + b * 0.189f),
                    (int) (r * 0.349f + g * 0.686f + b * 0.168f), (int) (r * 0.272f + g * 0.534f + b * 0.131f));
        }
    }

    /** Cyanotype: brightness mapped onto a blue-cyan tone. */
    public static void nativeApplyCyano() {
        for (int i = 0; i < pixels.length; i++) {
            int l = luma(pixels[i]);
            pixels[i] = rgb(pixels[i], l * 120 / 255, 40 + l * 200 / 255, 80 + l * 175 / 255);
        }
    }

    /** Brighter, with a warm pink-orange cast. */
    public static void nativeApplyGeorgia() {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = rgb(c, red(c) * 9 / 10 + 40, green(c) * 9 / 10 + 20, blue(c) * 9 / 10 + 10);
        }
    }

    /** Sandy: less colour, warm and slightly lifted. */
    public static void nativeApplySahara() {
        for (int i = 0; i < pixels.length; i++) {
            int c = saturate(pixels[i], 0.7f);
            pixels[i] = rgb(c, red(c) + 25, green(c) + 15, blue(c) - 5);
        }
    }

    /** HDR look: each pixel's difference from its blurred surroundings is doubled. */
    public static void nativeApplyHDR() {
        int radius = Math.max(2, Math.min(width, height) / 40);
        int[] blurred = boxBlur(pixels, width, height, radius);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i], s = blurred[i];
            pixels[i] = rgb(c, red(c) * 2 - red(s), green(c) * 2 - green(s), blue(c) * 2 - blue(s));
        }
    }

    public static int[] boxBlur(int[] in, int w, int h, int radius) {
        int[] tmp = new int[in.length];
        int[] out = new int[in.length];
        blurPass(in, tmp, w, h, radius, true);
        blurPass(tmp, out, w, h, radius, false);
        return out;
    }

    /** One direction of a box blur, with a running sum per channel. */
    public static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int r = 0, g = 0, b = 0, n = 0;
            for (int k = -radius; k < length + radius; k++) {
                int add = k + radius;
                if (add >= 0 && add < length) {
                    int c = in[index(line, add, w, horizontal)];
                    r += red(c);
                    g += green(c);
                    b += blue(c);
                    n++;
                }
                int remove = k - radius - 1;
                if (remove >= 0 && remove < length) {
                    int c = in[index(line, remove, w, horizontal)];
                    r -= red(c);
                    g -= green(c);
                    b -= blue(c);
                    n--;
                }
                if (k >= 0 && k < length) {
                    int i = index(line, k, w, horizontal);
                    out[i] = rgb(in[i], r / n, g / n, b / n);
                }
            }
        }
    }

    public static int index(int line, int k, int w, boolean horizontal) {
        return horizontal ? line * w + k : k * w + line;
    }

    public static int percentile(int[] histogram, float fraction) {
        long target = (long) (pixels.length * fraction);
        long count = 0;
        for (int v = 0; v < 256; v++) {
            count += histogram[v];
            if (count > target) {
                return v;
            }
        }
        return 255;
    }

    public static float vignette(int x, int y) {
        float dx = (x - width / 2f) / (width / 2f);
        float dy = (y - height / 2f) / (height / 2f);
        return 1f - 0.35f * Math.min(1f, (dx * dx + dy * dy) / 2f);
    }

    public static int saturate(int c, float amount) {
        int l = luma(c);
        return rgb(c, (int) (l + (red(c) - l) * amount), (int) (l + (green(c) - l) * amount),
                (int) (l + (blue(c) - l) * amount));
    }

    /** Contrast around mid grey. */
    public static int sCurve(int v, float contrast) {
        return clamp((int) ((v - 128) * contrast + 128));
    }

    public static int luma(int c) {
        return (red(c) * 299 + green(c) * 587 + blue(c) * 114) / 1000;
    }

    public static int red(int c) {
        return (c >> 16) & 0xFF;
    }

    public static int green(int c) {
        return (c >> 8) & 0xFF;
    }

    public static int blue(int c) {
        return c & 0xFF;
    }

    /** New colour with the alpha of c and the given channels, each clamped to 0..255. */
    public static int rgb(int c, int r, int g, int b) {
        return (c & 0xFF000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    public static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}

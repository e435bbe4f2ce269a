package androidx.collection;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.File;

import player.SimplePlayer;

/**
 * Colour, size, path and check helpers shared by many screens.
 */
public final class ColorAndCheckHelpers {

    /**
     * color with its alpha replaced, e.g. withAlpha(0.5f, 0xFF765453) gives 0x80765453.
     */
    public static int withAlpha(float alpha, int color) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The folder holding the file, e.g. "/a/b/c.jpg" gives "/a/b".
     */
    public static String parentDir(String path) {
        return new File(path).getParent();
    }

    /**
     * True when every pixel of the bitmap is black. A missing bitmap is not black.
     */
    public static boolean isAllBlack(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int pixel : row) {
                if ((pixel & 0x00FFFFFF) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A new player for the screen, choosing tracks with trackSelector.
     */
    public static SimplePlayer newPlayer(Context context, DefaultTrackSelector trackSelector) {
        return new SimplePlayer(context, trackSelector);
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}

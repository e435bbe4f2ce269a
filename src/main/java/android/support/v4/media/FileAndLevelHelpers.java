package android.support.v4.media;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import app.util.FileUtils;

/**
 * File helpers, a linear blend and the Devil Calculation difficulty table (levels 1 to 4).
 */
public final class FileAndLevelHelpers {

    public static final String[] DEVIL_KEYS = {"BEGINNER", "INTERMEDIATE", "ADVANCED", "EXPERT"};
    public static final String[] DEVIL_LABELS = {"初级", "中级", "高级", "专家"};

    /**
     * Copies src to dst and returns the action intent for dst, e.g. a media scan of the new file.
     */
    public static Intent copyFileWithIntent(String src, String dst, String action) {
        FileUtils.copyFile(src, dst);
        return new Intent(action, Uri.fromFile(new File(dst)));
    }

    public static boolean fileExists(String path) {
        return FileUtils.fileExists(path);
    }

    /**
     * (a - b) * t + c, e.g. blend(end, start, fraction, start) moves from start towards end.
     */
    public static float blend(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    /**
     * The label shown for a difficulty level.
     */
    public static String devilLabel(int level) {
        return DEVIL_LABELS[level - 1];
    }

    /**
     * The n-back length the game starts with at this difficulty.
     */
    public static int devilStartLength(int level) {
        return level;
    }

    /**
     * The name a difficulty level is saved under.
     */
    public static String devilKey(int level) {
        return DEVIL_KEYS[level - 1];
    }

    /**
     * The level saved under name; an unknown name throws IllegalArgumentException.
     */
    public static int devilLevelOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        for (int i = 0; i < DEVIL_KEYS.length; i++) {
            if (DEVIL_KEYS[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No difficulty " + name);
    }
}

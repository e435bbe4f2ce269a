package android.support.v4.media;

import app.task.HomeDataUtils;

/**
 * String concatenation and the level tables of Schulte Grid and Don't Tap White (levels 1 to 4).
 */
public final class SchulteAndTileLevels {

    public static final String[] SCHULTE_KEYS = {"EASY", "MEDIUM", "HARD", "EXPERT"};
    public static final String[] SCHULTE_LABELS = {"简单", "中等", "困难", "专家"};
    /** Don't Tap White row speed in pixels per second when a round starts. */
    public static final int[] TILE_SPEEDS = {300, 500, 700, 900};

    public static String appendBoth(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    // Schulte Grid

    public static String schulteLabel(int level) {
        return SCHULTE_LABELS[level - 1];
    }

    public static String schulteKey(int level) {
        return SCHULTE_KEYS[level - 1];
    }

    /**
     * The level saved under name; an unknown name throws IllegalArgumentException.
     */
    public static int schulteLevelOf(String name) {
        return indexOf(SCHULTE_KEYS, name) + 1;
    }

    /**
     * Cells per side: 4 × 4 at level 1 up to 7 × 7 at level 4.
     */
    public static int schulteGridSize(int level) {
        return level + 3;
    }

    /**
     * The score of a fast finish.
     */
    public static float schulteFastScore(int level) {
        return level * 100;
    }

    // Don't Tap White

    public static String tileLabel(int level) {
        return HomeDataUtils.getLevelName(level);
    }

    public static String tileKey(int level) {
        return HomeDataUtils.getDifficultyKey(level);
    }

    public static int tileLevelOf(String name) {
        return indexOf(new String[]{"EASY", "NORMAL", "HARD", "EXTREME"}, name) + 1;
    }

    public static int tileStartSpeed(int level) {
        return TILE_SPEEDS[level - 1];
    }

    /**
     * Points for each tapped row.
     */
    public static int tileRowPoints(int level) {
        return level;
    }

    /**
     * Speed added every ten points, a tenth of the starting speed.
     */
    public static int tileSpeedStep(int level) {
        return TILE_SPEEDS[level - 1] / 10;
    }

    /**
     * Highest speed, twice the starting speed.
     */
    public static int tileMaxSpeed(int level) {
        return TILE_SPEEDS[level - 1] * 2;
    }

    public static int indexOf(String[] keys, String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No difficulty " + name);
    }
}

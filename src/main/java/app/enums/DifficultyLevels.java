package app.enums;

/**
 * Maps a 1-based level or mode value to the 0-based position its switch uses.
 */
public final class DifficultyLevels {

    public static int ordinal(int value) {
        return value - 1;
    }
}

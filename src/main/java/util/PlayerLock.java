package util;

/**
 * The one lock under which a screen starts, stops and releases its MediaPlayer, so the surface
 * callbacks and the UI thread never use a released player.
 */
public final class PlayerLock {
    public static final Object LOCK = new Object();
}

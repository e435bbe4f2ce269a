package sticker;

/**
 * The doodle the listener is handed when it is ready; the doodle.DoodleView is one.
 */
public interface DoodleElement {
}

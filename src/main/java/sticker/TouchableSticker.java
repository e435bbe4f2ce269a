/*
 * A sticker that can report whether a point hits it and can be flipped.
 */
package sticker;

public interface TouchableSticker extends Sticker {
    boolean hitTest(float x, float y);

    void setFlipped(boolean flipped);
}

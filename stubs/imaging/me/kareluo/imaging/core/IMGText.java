// Stand-in for the Imaging library's text sticker: a text and its colour.
package me.kareluo.imaging.core;

public class IMGText {
    public final String text;
    public final int color;

    public IMGText(String text, int color) {
        this.text = text;
        this.color = color;
    }
}

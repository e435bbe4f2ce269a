// Stand-in for the Imaging library's text sticker (IMGText, renamed in the app's code): a text and its colour.
package imaging;

public class StickerText {
    public final String text;
    public final int color;

    public StickerText(String text, int color) {
        this.text = text;
        this.color = color;
    }
}

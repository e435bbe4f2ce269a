// Stand-in for the Imaging library's edit mode (IMGMode, renamed in the app's code).
package imaging;

public enum EditMode {
    NONE, DOODLE, MOSAIC, CLIP
}

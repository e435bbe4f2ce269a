/*
 * A mutable result for one remote task poll, holding status, image and video fields and progress.
 * RepairPollTask replaces the image and video fields with local file paths, and toString shows
 * only the status.
 */
package app.util;

public final class TextToImageInfo {
    public String status;
    public String imagePath;
    public String videoPath;
    public int progress;
    @Override
    public String toString() {
        return "TextToImagInfo{" +
                ", content='" + status + '\'' +
                '}';
    }
}

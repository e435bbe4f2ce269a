/*
 * Plain data holder for one video record, with public mutable fields.
 */
package app.chat;

public final class VideoRecord {
    public String path;
    public String preview;
    public String title;
    public int status;
    public int length;
}

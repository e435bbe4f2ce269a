/*
 * Plain data holder for one blessing video entry; all fields are public and mutable.
 */
package app.chat;

public final class BlessingVideoInfo {
    public String name;
    public String path;
    public String cover;
    public String link;
    public String description;
    public String author;
    public int sortOrder;
}

package app.model;

/**
 * The answer of client-versions/checkUpdate as the older client reads it.
 */
public class VersionInfo {
    public boolean hasUpdate;
    public String versionName;
    public String downloadUrl;
    public String notes;
    public int forceUpdate;
    public int remindType;
    public boolean checkFailed;
    public String errorMessage;
}

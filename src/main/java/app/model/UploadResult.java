package app.model;

/**
 * Where an uploaded file can be read, and its size.
 */
public class UploadResult {
    public String url;
    public Long fileSize;
}

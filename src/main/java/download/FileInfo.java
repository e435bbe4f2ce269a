/*
 * Describes one download: the local path written to, the source URL and an optional mutable label,
 * which toString leaves out.
 */
package download;

public final class FileInfo {
    public final String fileName;
    public final String url;
    public String label;

    public FileInfo(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public final String toString() {
        return "FileInfo{fileName='" + this.fileName + "', url='" + this.url + "'}";
    }

    public FileInfo(String fileName, String url, String label) {
        this.fileName = fileName;
        this.url = url;
        this.label = label;
    }
}

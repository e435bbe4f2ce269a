/*
 * Holds a local font file path and the url it is downloaded from. Equality and hash use only the
 * path, so two entries for the same file with different urls count as one in a set.
 */
package app.poster;

import java.util.Objects;

public final class FontFileInfo {
    public final String fileName;
    public final String url;

    public FontFileInfo(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            FontFileInfo that = (FontFileInfo) o;
            return Objects.equals(this.fileName, that.fileName);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.fileName);
    }

    @Override
    public final String toString() {
        // The text form includes both the path and the url.
        return android.support.v4.media.SchulteAndTileLevels.appendBoth(new StringBuilder("BlessingPosterFileInfo{fileName='").append(fileName)
                .append("', url='"), this.url, "'}");
    }
}

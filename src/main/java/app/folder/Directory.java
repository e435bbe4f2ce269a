package app.folder;

import com.obvetro.retouch.whole.pickvideo.beans.BaseFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of picked media; two folders are the same when their paths are.
 */
public class Directory<T extends BaseFile> {
    public String name;
    public String path;
    public final List<T> files = new ArrayList<>();

    public void addFile(T file) {
        files.add(file);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Directory && path != null && path.equals(((Directory) obj).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}

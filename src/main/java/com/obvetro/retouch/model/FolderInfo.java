/*
 * Represents a folder by its path, name, cover image and image list. Equality and hashing are both
 * keyed on the path with case ignored, so two objects whose paths differ only in case count as one
 * in hash-based collections.
 */
package com.obvetro.retouch.model;

import java.util.List;

/**
 * 文件夹
 *
 */
public class FolderInfo {
    public String path;
    public String name;
    public ImageInfo cover;
    public List<ImageInfo> imageInfos;

    @Override
    public boolean equals(Object o) {
        FolderInfo another;
        try {
            another = (FolderInfo) o;
            return this.path.equalsIgnoreCase(another.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
            // An argument that is not a FolderInfo falls back to Object identity comparison.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Folds each char to lower(upper(c)) so case variants hash alike; for example "Ab" gives
        // 97, then 31*97+98 = 3105, the same as "aB". A null path hashes to 0.
        int h = 0;
        if (path != null) {
            for (int i = 0; i < path.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
            }
        }
        return h;
    }

}

package com.obvetro.retouch.model;

/**
 * One entry of the face comparison strip of a repair record: the repaired picture (new) and the
 * picture it was made from (old).
 */
public class RestoreHistoryFaceBean {
    private String newPath;
    private String oldPath;

    public RestoreHistoryFaceBean(String newPath, String oldPath) {
        this.newPath = newPath;
        this.oldPath = oldPath;
    }

    public String getNewPath() {
        return newPath;
    }

    public String getOldPath() {
        return oldPath;
    }
}

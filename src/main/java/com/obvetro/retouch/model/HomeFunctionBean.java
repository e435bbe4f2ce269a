/*
 * Holds one flat function entry with a title, an int type, a single picture path and hot and new
 * flags, all through plain accessors. The flags default to false and change only through setHot
 * and setNew.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class HomeFunctionBean implements Serializable {

    private String title;
    private int type;
    private String pic_path;
    private boolean isHot;
    private boolean isNew;

    public String getPic_path() {
        return pic_path;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}

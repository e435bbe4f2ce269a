package com.obvetro.retouch.model;

import java.io.Serializable;

/**
 * One entry of a "more functions" menu: the function id (type), its title, and isPic (1 for a
 * picture function, which takes the current result as its input).
 */
public class MoreFunctionBean implements Serializable {
    private int type;
    private String title;
    private int isPic;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsPic() {
        return isPic;
    }

    public void setIsPic(int isPic) {
        this.isPic = isPic;
    }
}

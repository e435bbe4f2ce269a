package com.obvetro.retouch.model;

import java.io.Serializable;

/**
 * A hint under a restore function (the "repair_function_hint" parameter): shown for the function
 * id when show is set.
 */
public class RestoreHintBean implements Serializable {
    private int id;
    private boolean show;
    private String hint;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}

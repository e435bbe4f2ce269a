/*
 * Groups RepairedPIC records under one selection flag.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectRepairedPIC implements Serializable {
    private List<RepairedPIC> list = new ArrayList<>();
    private boolean isSelect = false;

    public List<RepairedPIC> getList() {
        // Replaces a null list, for example after setList(null), with a new empty one, so this
        // getter never returns null.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setList(List<RepairedPIC> list) {
        this.list = list;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

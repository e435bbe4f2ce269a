package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.List;

/**
 * Groups AI models under one style string, with plain accessors for the style and the list.
 */
public class BlessingListBean implements Serializable {
    public List<AIModel> getList() {
        return list;
    }

    public void setList(List<AIModel> list) {
        this.list = list;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    private String style;
    private List<AIModel> list;

}

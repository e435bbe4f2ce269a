/*
 * Plain data holder pairing a title with a list of label strings; the setter stores the list
 * reference it is given and the getter returns that same reference.
 */
package com.obvetro.retouch.activity.repair.torvara;

import java.util.List;

public class TorvaRaLabelBean {

    private String title;

    private List<String> label;


    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

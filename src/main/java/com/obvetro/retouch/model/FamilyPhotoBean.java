/*
 * Groups a title with a list of strings; the setter stores the list reference and the getter
 * returns that same reference, so callers share one list.
 */
package com.obvetro.retouch.model;

import java.util.List;

public class FamilyPhotoBean {

    private String title;
    private List<String> item;

    public List<String> getItem() {
        return item;
    }

    public String getTitle() {
        return title;
    }

    public void setItem(List<String> item) {
        this.item = item;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Pairs a title with a list of items; both are public fields stored exactly as passed.
 */
package com.obvetro.retouch.model;

import java.util.List;

public class PayVipClassBean {

    public String title;
    public List<Bean> item;

    public PayVipClassBean(String title, List<Bean> item) {
        this.title = title;
        this.item = item;
    }
}

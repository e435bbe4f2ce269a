/*
 * Pairs a type string with a list of ClothesItemBean entries; the list is stored and returned as
 * given, so it stays null until set.
 */
package com.obvetro.retouch.activity.repair.idphoto;

import java.util.List;

public class ClothesBean {

    private String type;
    private List<ClothesItemBean> item;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ClothesItemBean> getItem() {
        return item;
    }

    public void setItem(List<ClothesItemBean> item) {
        this.item = item;
    }


}

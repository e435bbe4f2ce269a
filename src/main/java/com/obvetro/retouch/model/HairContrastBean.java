/*
 * Records an image path together with a tab position and a hair position in a serializable holder;
 * the int fields stay 0 until they are set.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class HairContrastBean implements Serializable{

    private String  image_path;
    private int tabPosition;
    private int hairPosition;

    public int getHairPosition() {
        return hairPosition;
    }
    public String getImage_path() {
        return image_path;
    }
    public int getTabPosition() {
        return tabPosition;
    }

    public void setHairPosition(int hairPosition) {
        this.hairPosition = hairPosition;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}

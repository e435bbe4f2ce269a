/*
 * Banner entry holding a numeric type and an image URL; a literal "null" URL becomes empty on
 * construction.
 */
package com.obvetro.retouch.ui.view;

import app.util.HomeDataProvider;

public class HomeBannerBean {
    private int type;
    private String imageUrl;

    public HomeBannerBean(String type1, String imageUrl1) {
        // When the check rejects the text, type keeps its default of 0.
        if(HomeDataProvider.isInteger(type1)) {
            type = Integer.parseInt(type1);
        }
        // Only the text "null" is replaced; a real null is stored as given.
        imageUrl = "null".equals(imageUrl1)?"":imageUrl1;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

}

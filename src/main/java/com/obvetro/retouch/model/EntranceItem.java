/*
 * Holds one entry's type, picture id, icon id, text and description, with three constructors that
 * each fill a different subset and leave the rest at 0 or null.
 */
package com.obvetro.retouch.model;

public class EntranceItem {
    private int type;
    private int picId;
    private int iconId;
    private String text;
    private String describe;

    /**
     * Sets type, picId, iconId and text; describe stays null.
     */
    public EntranceItem(int type, int picId, int iconId, String text) {
        this.type = type;
        this.picId = picId;
        this.iconId = iconId;
        this.text = text;
    }

    /**
     * Told apart from the first constructor by its third parameter being a String; picId stays 0.
     */
    public EntranceItem(int type, int iconId, String text, String describe) {
        this.type = type;
        this.iconId = iconId;
        this.text = text;
        this.describe = describe;
    }

    /**
     * type and picId both stay 0, so getType cannot tell this item from one explicitly built with
     * type 0.
     */
    public EntranceItem(int iconId, String text, String describe) {
        this.iconId = iconId;
        this.text = text;
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public int getIconId() {
        return iconId;
    }

    public int getPicId() {
        return picId;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }
}

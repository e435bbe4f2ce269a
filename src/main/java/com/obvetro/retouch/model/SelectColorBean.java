package com.obvetro.retouch.model;

/**
 * A colour kept in the colour picker's history (table row: id, color, type).
 */
public class SelectColorBean {
    private int id;
    private int color;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

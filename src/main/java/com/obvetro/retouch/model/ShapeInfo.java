/*
 * Pairs a text label with an icon and a shape type, both boxed Integers that may be null. The
 * fields have package access, so other classes in this package can read or change them without the
 * setters.
 */
package com.obvetro.retouch.model;

public class ShapeInfo {
    String text;
    Integer icon;
    Integer shapeType;

    public ShapeInfo(String text, Integer icon, Integer shapeType) {
        this.text = text;
        this.icon = icon;
        this.shapeType = shapeType;
    }

    public Integer getIcon() {
        return icon;
    }

    public Integer getShapeType() {
        return shapeType;
    }

    public String getText() {
        return text;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public void setShapeType(Integer shapeType) {
        this.shapeType = shapeType;
    }

    public void setText(String text) {
        this.text = text;
    }
}

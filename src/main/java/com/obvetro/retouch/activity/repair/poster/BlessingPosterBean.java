/*
 * Serializable record for one blessing poster template: a background image URL plus title and
 * content text, each with its own box, font, size, color, border color, position and direction
 * settings. The only logic is in the two font-size getters, which report 1 instead of 0, so an
 * unset size never reaches a caller as zero. Every other accessor stores or returns its field
 * unchanged, and Serializable lets a whole instance travel as an intent extra.
 */
package com.obvetro.retouch.activity.repair.poster;

import java.io.Serializable;

public class BlessingPosterBean implements Serializable {

    private int id; //id
    private String title; //标题
    private String content; //内容
    private String classify; //分类
    private String imageUrl; //图片链接

    /**
     * The title box is given by two corner points stored as doubles; this class does not check
     * that the end lies past the start.
     */
    private double titleStartX; //标题开始位置的宽
    private double titleStartY; //标题开始位置的长
    private double titleEndX; //结束
    private double titleEndY;
    /**
     * The content box uses the same four-coordinate layout as the title box.
     */
    private double contentStartX;
    private double contentStartY;
    private double contentEndX;
    private double contentEndY;

    private String titleFont;
    /**
     * Stored as given, but read back through getTitleFontSize, which turns 0 into 1.
     */
    private int titleFontSize;
    private String titleColor;
    private String contentColor;
    private String titlePosition;
    private String contentPosition;
    private String titleDirection;
    private String contentFont;
    private int contentFontSize;
    /**
     * Kept as a free-form string; nothing here parses or validates it.
     */
    private String showOrder;

    /**
     * Border colors are kept as strings, like the text colors, and are not parsed here.
     */
    private String titleBorderColor;
    private String contentBorderColor;

    private boolean adminShow;

    private int _instanceName;

    public String getClassify() {
        return classify;
    }

    public String getContent() {
        return content;
    }

    public String getContentBorderColor() {
        return contentBorderColor;
    }

    public String getContentColor() {
        return contentColor;
    }

    public double getContentEndX() {
        return contentEndX;
    }

    public double getContentEndY() {
        return contentEndY;
    }

    public String getContentFont() {
        return contentFont;
    }

    public int getContentFontSize() {
        // Only exactly 0 is remapped: 0 reads as 1 and 24 stays 24, while a negative size passes
        // through unchanged.
        return contentFontSize == 0 ? 1 : contentFontSize;
    }

    public String getContentPosition() {
        return contentPosition;
    }

    public double getContentStartX() {
        return contentStartX;
    }

    public double getContentStartY() {
        return contentStartY;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleBorderColor() {
        return titleBorderColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleDirection() {
        return titleDirection;
    }

    public double getTitleEndX() {
        return titleEndX;
    }

    public double getTitleEndY() {
        return titleEndY;
    }

    public String getTitleFont() {
        return titleFont;
    }

    public int getTitleFontSize() {
        // Same rule as the content size: an unset 0 reads as 1, and any other value, including a
        // negative one, is returned as stored.
        return titleFontSize == 0 ? 1 : titleFontSize;
    }

    public String getTitlePosition() {
        return titlePosition;
    }

    public double getTitleStartX() {
        return titleStartX;
    }

    public double getTitleStartY() {
        return titleStartY;
    }

    public int get_instanceName() {
        return _instanceName;
    }

    public boolean isAdminShow() {
        return adminShow;
    }

    public void setAdminShow(boolean adminShow) {
        this.adminShow = adminShow;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentBorderColor(String contentBorderColor) {
        this.contentBorderColor = contentBorderColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public void setContentEndX(double contentEndX) {
        this.contentEndX = contentEndX;
    }

    public void setContentEndY(double contentEndY) {
        this.contentEndY = contentEndY;
    }

    public void setContentFont(String contentFont) {
        this.contentFont = contentFont;
    }

    /**
     * Stores the raw value, including 0; the getter applies the 0-to-1 fallback on read.
     */
    public void setContentFontSize(int contentFontSize) {
        this.contentFontSize = contentFontSize;
    }

    public void setContentPosition(String contentPosition) {
        this.contentPosition = contentPosition;
    }

    public void setContentStartX(double contentStartX) {
        this.contentStartX = contentStartX;
    }

    public void setContentStartY(double contentStartY) {
        this.contentStartY = contentStartY;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBorderColor(String titleBorderColor) {
        this.titleBorderColor = titleBorderColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleDirection(String titleDirection) {
        this.titleDirection = titleDirection;
    }

    public void setTitleEndX(double titleEndX) {
        this.titleEndX = titleEndX;
    }

    public void setTitleEndY(double titleEndY) {
        this.titleEndY = titleEndY;
    }

    public void setTitleFont(String titleFont) {
        this.titleFont = titleFont;
    }

    /**
     * Stores the raw value, including 0; the getter applies the 0-to-1 fallback on read.
     */
    public void setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public void setTitlePosition(String titlePosition) {
        this.titlePosition = titlePosition;
    }

    public void setTitleStartX(double titleStartX) {
        this.titleStartX = titleStartX;
    }

    public void setTitleStartY(double titleStartY) {
        this.titleStartY = titleStartY;
    }

    public void set_instanceName(int _instanceName) {
        this._instanceName = _instanceName;
    }
}

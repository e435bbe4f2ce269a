/*
 * Carries one painting-style or task record as text and number fields, with a getter and setter
 * for each field. Both constructors set the keywords, title, url and style, and each then fills a
 * different subset of the rest. The long one sets the execution fields: path, database id, task
 * id, line and original images, resource type, control and outline types, shape and enhance. The
 * short one sets the listing fields: vip, hot, row, order and style description. Fields a
 * constructor does not touch keep their defaults, so a reader must know which constructor built
 * the object.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

/**
 * 意绘的数据bean
 */
public class PaintingsInfo implements Serializable {
    /**
     * Because no serialVersionUID is declared, Java derives one from the class's shape, so adding,
     * removing or renaming fields makes previously serialized objects unreadable.
     */
    private String execute_key_words, title, show_key_words, url,style_description,teaching_video;
    private String taskId;
    private String message;
    private String style;
    /**
     * vip, hot, show_row and show_order are kept as strings exactly as passed, so any numeric or
     * yes/no meaning has to be parsed by the reader.
     */
    private String vip;
    private String hot;
    private String show_row;
    private String show_order;
    private String path;
    /**
     * Zero unless the long constructor or setDbId supplies a value.
     */
    private int dbId;

    /**
     * Builds a record for running a task. vip, hot, show_row, show_order, style_description,
     * message and teaching_video are left null.
     */
    public PaintingsInfo(String execute_key_words, String title, String show_key_words, String url, String style, boolean enhance, String path,
                         int dbId,String executeStyle, String taskId,String lineImag,String originalImag,int resourceType,String controlNetType,String outlineType,int shape) {
        this.taskId = taskId;
        this.enhance = enhance;
        this.execute_key_words = execute_key_words;
        this.title = title;
        this.show_key_words = show_key_words;
        this.url = url;
        this.style = style;
        this.path = path;
        this.dbId = dbId;
        this.ExecuteStyle=executeStyle;
        this.lineImag=lineImag;
        this.originalImag=originalImag;
        this.resourceType=resourceType;
        this.ControlNetType=controlNetType;
        this.OutlineType=outlineType;
        this.shape=shape;
    }

    /**
     * Builds a record for listing a style. path, dbId, enhance, lineImag, originalImag,
     * resourceType, shape and the execute, control and outline type fields keep their default
     * values.
     */
    public PaintingsInfo(String execute_key_words, String title, String show_key_words, String url, String style, String vip,
                         String hot, String show_row, String show_order, String style_description) {
        this.execute_key_words = execute_key_words;
        this.title = title;
        this.show_key_words = show_key_words;
        this.url = url;
        this.taskId = taskId;
        this.message = message;
        this.style = style;
        this.vip = vip;
        this.hot = hot;
        this.show_row = show_row;
        this.show_order = show_order;
        this.style_description=style_description;
    }

    /**
     * Set only by the long constructor or setEnhance, and false otherwise.
     */
    private boolean enhance;

    public String getControlNetType() {
        return ControlNetType;
    }

    public int getDbId() {
        return dbId;
    }

    public String getExecuteStyle() {
        return ExecuteStyle;
    }

    public String getExecute_key_words() {
        return execute_key_words;
    }

    public String getHot() {
        return hot;
    }

    public String getLineImag() {
        return lineImag;
    }

    public String getMessage() {
        return message;
    }

    public String getOriginalImag() {
        return originalImag;
    }

    public String getOutlineType() {
        return OutlineType;
    }

    public String getPath() {
        return path;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getShape() {
        return shape;
    }

    public String getShow_key_words() {
        return show_key_words;
    }

    public String getShow_order() {
        return show_order;
    }

    public String getShow_row() {
        return show_row;
    }

    public String getStyle() {
        return style;
    }

    public String getStyle_description() {
        return style_description;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTeaching_video() {
        return teaching_video;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVip() {
        return vip;
    }

    public boolean isEnhance() {
        return enhance;
    }

    public void setControlNetType(String controlNetType) {
        ControlNetType = controlNetType;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setEnhance(boolean enhance) {
        this.enhance = enhance;
    }

    public void setExecuteStyle(String executeStyle) {
        ExecuteStyle = executeStyle;
    }

    public void setExecute_key_words(String execute_key_words) {
        this.execute_key_words = execute_key_words;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setLineImag(String lineImag) {
        this.lineImag = lineImag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOriginalImag(String originalImag) {
        this.originalImag = originalImag;
    }

    public void setOutlineType(String outlineType) {
        OutlineType = outlineType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setShow_key_words(String show_key_words) {
        this.show_key_words = show_key_words;
    }

    public void setShow_order(String show_order) {
        this.show_order = show_order;
    }

    public void setShow_row(String show_row) {
        this.show_row = show_row;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setStyle_description(String style_description) {
        this.style_description = style_description;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTeaching_video(String teaching_video) {
        this.teaching_video = teaching_video;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Set only by the long constructor or by their setters. Names mixing capitalised and
     * lower-case spellings are used as-is by their getters and setters, so renaming one means
     * changing the field, getter and setter together.
     */
    private String ExecuteStyle;
    private String lineImag;
    private String originalImag;
    private int resourceType;
    private String ControlNetType;
    private String OutlineType;
    private int shape;

    @Override
    public String toString() {
        // Prints only the identity and listing fields. path, dbId, enhance, the image fields, the
        // type fields and shape are left out, and show_row is labelled row.
        return "PaintingsInfo{" +
                "execute_key_words='" + execute_key_words + '\'' +
                ", title='" + title + '\'' +
                ", show_key_words='" + show_key_words + '\'' +
                ", url='" + url + '\'' +
                ", taskId='" + taskId + '\'' +
                ", message='" + message + '\'' +
                ", style='" + style + '\'' +
                ", vip=" + vip +
                ", hot=" + hot +
                ", row=" + show_row +
                '}';
    }
}

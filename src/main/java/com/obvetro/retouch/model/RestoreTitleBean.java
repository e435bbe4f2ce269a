/*
 * Describes one title group, with its id, title, details text and default child id, and the list
 * of FunctionBean entries under it. Both classes only store what their setters receive; nothing
 * here checks that defaultChildId matches any functionId in the list.
 */
package com.obvetro.retouch.model;

import java.util.List;

public class RestoreTitleBean {
    private int id;
    private String title;
    private String details;
    private int defaultChildId;


    private List<FunctionBean> functionBeans;

    public int getDefaultChildId() {
        return defaultChildId;
    }

    public String getDetails() {
        return details;
    }

    /**
     * Returns the stored list itself, null until setFunctionBeans is called.
     */
    public List<FunctionBean> getFunctionBeans() {
        return functionBeans;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setDefaultChildId(int defaultChildId) {
        this.defaultChildId = defaultChildId;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setFunctionBeans(List<FunctionBean> functionBeans) {
        this.functionBeans = functionBeans;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One function entry under a title; icon is stored as an int and pic_path as a string, and
     * nothing here chooses between them.
     */
    public static class FunctionBean {
        private int functionId;
        private String name;
        /***子标题*/
        private String subscript;
        private int icon;
        private String pic_path;

        public int getFunctionId() {
            return functionId;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPic_path() {
            return pic_path;
        }

        public String getSubscript() {
            return subscript;
        }

        public void setFunctionId(int functionId) {
            this.functionId = functionId;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public void setSubscript(String subscript) {
            this.subscript = subscript;
        }
    }

}

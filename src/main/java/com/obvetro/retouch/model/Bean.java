package com.obvetro.retouch.model;

/**
 * Simple display item whose constructors each fill a different set of fields, such as a title with
 * text, image ids or a type; fields a constructor does not set stay 0 or null.
 */
public class Bean {

    public int res;
    public int res2;
    public int res3;
    public String title;
    public String des;
    public String classify;
    public int type;

    public Bean(String title, String des) {
        this.title = title;
        this.des = des;
    }
    /**
     * Overloads differ by parameter order or count: this one starts with the int, while the
     * (String, int, int) and (String, int, int, int) forms below differ by arity.
     */
    public Bean(int res, String title,int res2,int res3) {
        this.res = res;
        this.title = title;
        this.res2 = res2;
        this.res3 = res3;
    }
    public Bean(String title, String des,String classify) {
        this.title = title;
        this.des = des;
        this.classify = classify;
    }
    public Bean(String title,int res,int type) {
        this.title = title;
        this.res = res;
        this.type = type;
    }
    public Bean(String title,int res,int res2,int type) {
        this.title = title;
        this.res = res;
        this.res2 = res2;
        this.type = type;
    }
}

/*
 * Holds one tab's numeric id, its content text and an instance name. The constructor sets all
 * three, and setters can change them later.
 */
package com.obvetro.retouch.model;

public class TabInfo {
    private int id ;
    private String content;
    private String _instanceName;

    public TabInfo(int id, String content, String _instanceName) {
        this.id = id;
        this.content = content;
        this._instanceName = _instanceName;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }


    /**
     * The accessor names keep the field's leading underscore, as get_instanceName and
     * set_instanceName.
     */
    public String get_instanceName() {
        return _instanceName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void set_instanceName(String _instanceName) {
        this._instanceName = _instanceName;
    }
}

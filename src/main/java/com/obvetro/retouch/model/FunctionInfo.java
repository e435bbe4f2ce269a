/*
 * Carries one function entry: a display name, content text, an icon URL string and an int type id,
 * all set and read through plain accessors with no validation.
 */
package com.obvetro.retouch.model;

public class FunctionInfo {

    private String functionContent;
    private String functionIconUrl;
    private String functionName;
    /**
     * Defaults to 0 until setTypeId is called.
     */
    private int typeId;

    public String getFunctionContent() {
        return functionContent;
    }

    public String getFunctionIconUrl() {
        return functionIconUrl;
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setFunctionContent(String functionContent) {
        this.functionContent = functionContent;
    }

    public void setFunctionIconUrl(String functionIconUrl) {
        this.functionIconUrl = functionIconUrl;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}

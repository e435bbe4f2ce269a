/*
 * Mutable pair of strings, a function name and a short description per the field comments, with
 * only the default constructor, so both start null.
 */
package com.obvetro.retouch.model;

public class DiamondsEquityFunction {
    private String  functionName;  //功能名称
    private String content;  //功能简要介绍

    public String getContent() {
        return content;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}

/*
 * Holds a title id and a function id for restoring a selection, both 1 rather than 0 until set.
 */
package com.obvetro.retouch.model;

/**
 * 返回上一级选中时的位置
 */
public class RestoreFunctionSelectPosition {
    private int titleId = 1;
    private int functionId = 1;

    public int getFunctionId() {
        return functionId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }
}

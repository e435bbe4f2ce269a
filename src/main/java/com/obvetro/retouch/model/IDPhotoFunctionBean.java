/*
 * Describes one entry with an int image value, a function name and an int jump parameter; the
 * constructor sets all three and the setters can change them.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

/**
 * 证件照
 */
public class IDPhotoFunctionBean implements Serializable {

    private int imageUrl;
    private String functionName;
    private int jumpParam ;

    public IDPhotoFunctionBean(int imageUrl,String functionName,int jumpParam){
        this.imageUrl = imageUrl;
        // Only the constructor swaps the literal text "null" for ""; setFunctionName stores its
        // argument as it is.
        this.functionName ="null".equals(functionName) ? "" : functionName;
        this.jumpParam= jumpParam;
    }


    public String getFunctionName() {
        return functionName;
    }

    public int getImageUrl() {
        return imageUrl;
    }

    public int getJumpParam() {
        return jumpParam;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setImageUrl(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJumpParam(int jumpParam) {
        this.jumpParam = jumpParam;
    }
}

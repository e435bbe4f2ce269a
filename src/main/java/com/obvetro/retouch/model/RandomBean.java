/*
 * Holds an image URL, a function name and an integer jump parameter. The parameter is converted
 * from text once, in the constructor, and stored as an int.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

import app.util.HomeDataProvider;

public class RandomBean implements Serializable {
    private String imageUrl;
    private String functionName;
    private int jumpParam;

    public RandomBean(String imageUrl, String functionName, String param) {
        // The exact text "null" becomes an empty string; a null reference and any other text are
        // kept as given.
        this.imageUrl = "null".equals(imageUrl)?"":imageUrl;
        this.functionName = "null".equals(functionName)?"":functionName;
        // Reassigning the parameter lets the same "null" mapping apply before the integer check.
        param = "null".equals(param)?"":param;
        // Any text HomeDataProvider.isInteger rejects gives -1, so -1 means there is no usable
        // parameter. Example: "12" gives 12 when isInteger accepts it.
        if (HomeDataProvider.isInteger(param)){
            this.jumpParam = Integer.parseInt(param);
        }else {
            this.jumpParam = -1;
        }
    }
    
    public String getFunctionName() {
        return functionName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getJumpParam() {
        return jumpParam;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJumpParam(int jumpParam) {
        this.jumpParam = jumpParam;
    }

}

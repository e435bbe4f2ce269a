package com.obvetro.retouch.model;

/**
 * Response wrapper with an int code, a string payload in obj and a string reason, each with a
 * plain getter and setter.
 */
public class BaseResponse{
    private int code;
    private String obj;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private String reason;

}

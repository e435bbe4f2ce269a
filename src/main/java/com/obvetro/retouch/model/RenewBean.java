/*
 * Holds a renewal's next run time as text, an integer amount and an integer type. It has only the
 * default constructor, so every value comes from a setter.
 */
package com.obvetro.retouch.model;

public class RenewBean {
    private String nextExecuteTime;
    /**
     * The unit of the amount is not defined here; it is stored exactly as set.
     */
    private int renewAmount;
    private int type;

    public String getNextExecuteTime() {
        return nextExecuteTime;
    }

    public int getRenewAmount() {
        return renewAmount;
    }

    public int getType() {
        return type;
    }

    public void setNextExecuteTime(String nextExecuteTime) {
        this.nextExecuteTime = nextExecuteTime;
    }

    public void setRenewAmount(int renewAmount) {
        this.renewAmount = renewAmount;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Serializable value object for one coupon: an id and two amounts given to the constructor, plus a
 * flag and a record id that start at defaults and change only through setters.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class Coupon implements Serializable {
    private int id;
    private double targetAmount;
    private double preferentialAmount;
    private boolean already = false;  //已经领取了
    /**
     * Not set by the constructor, so it reads 0 until setRecordId is called.
     */
    private int recordId;

    /**
     * Amounts are stored as double exactly as given; nothing here checks their signs or how they
     * compare.
     */
    public Coupon(int id, double targetAmount, double preferentialAmount) {
        this.id = id;
        this.targetAmount = targetAmount;
        this.preferentialAmount = preferentialAmount;
    }

    public int getId() {
        return id;
    }

    public double getPreferentialAmount() {
        return preferentialAmount;
    }

    public int getRecordId() {
        return recordId;
    }

    public double getTargetAmount() {
        return targetAmount;
    }

    public boolean isAlready() {
        return already;
    }

    public void setAlready(boolean already) {
        this.already = already;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPreferentialAmount(double preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setTargetAmount(double targetAmount) {
        this.targetAmount = targetAmount;
    }
}

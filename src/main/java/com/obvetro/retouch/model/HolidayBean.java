/*
 * Serializable holder for a time window given as start and end strings, an int flag, a list of
 * date strings, two account-id lists and one single account id. No parsing or checks happen here,
 * so every value keeps the format the caller supplied.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.List;

public class HolidayBean implements Serializable {

    private String endTime;
    private int flag;
    /**
     * Dates are kept as raw strings, so any comparison between them is left to callers.
     */
    private List<String> holidayDate;
    private List<String> noWatermarkAccount;
    private String oldAccountId;
    private String startTime;
    private List<String> testAccount;

    public String getEndTime() {
        return endTime;
    }

    public int getFlag() {
        return flag;
    }

    public List<String> getHolidayDate() {
        return holidayDate;
    }

    public List<String> getNoWatermarkAccount() {
        return noWatermarkAccount;
    }

    public String getOldAccountId() {
        return oldAccountId;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<String> getTestAccount() {
        return testAccount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setHolidayDate(List<String> holidayDate) {
        this.holidayDate = holidayDate;
    }

    public void setNoWatermarkAccount(List<String> noWatermarkAccount) {
        this.noWatermarkAccount = noWatermarkAccount;
    }

    public void setOldAccountId(String oldAccountId) {
        this.oldAccountId = oldAccountId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTestAccount(List<String> testAccount) {
        this.testAccount = testAccount;
    }
}

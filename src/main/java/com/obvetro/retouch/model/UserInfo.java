/*
 * Plain holder for a user name and password with creation and update times stored as longs; it has
 * no logic beyond getters and setters.
 */
package com.obvetro.retouch.model;

public class UserInfo {

    private long createTime;
    private long updateTime;
    private String userName;
    private String passWord;

    public UserInfo() {
    }

    /**
     * Stores the four values exactly as given, with no checks; the no-argument constructor leaves
     * both times at 0 and both strings null.
     */
    public UserInfo(long createTime, long updateTime, String userName, String passWord) {
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.userName = userName;
        this.passWord = passWord;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPassWord() {
        return passWord;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

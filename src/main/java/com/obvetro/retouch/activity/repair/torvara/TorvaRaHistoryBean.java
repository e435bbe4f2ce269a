/*
 * Plain data holder for one history record: three String fields, count, createTime and source,
 * each exposed through a getter and setter with no validation or conversion.
 */
package com.obvetro.retouch.activity.repair.torvara;

public class TorvaRaHistoryBean {

    private String count;

    private String createTime;

    private String source;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

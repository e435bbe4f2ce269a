/*
 * A question-and-answer record with creation and update times held as longs. It has only the
 * default constructor, so every field stays null or zero until its setter runs.
 */
package com.obvetro.retouch.model;

public class Protect {
    String answer;
    /**
     * The time unit is not defined here; values are stored exactly as set.
     */
    long createTime;
    String problem;
    long updateTime;

    public String getAnswer() {
        return answer;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getProblem() {
        return problem;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

/*
 * Holds one model record as a mutable bean: an int model id, an int point value and two separate
 * prompt strings, all read and written through plain getters and setters that store values as
 * given with no checks, so null prompts pass straight through.
 */
package com.obvetro.retouch.model;

public class FamilyModelBean {

    private int modelid;
    private int point;
    private String prompt;
    private String prompt2;

    public int getModelid() {
        return modelid;
    }

    public int getPoint() {
        return point;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getPrompt2() {
        return prompt2;
    }

    public void setModelid(int modelid) {
        this.modelid = modelid;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setPrompt2(String prompt2) {
        this.prompt2 = prompt2;
    }
}

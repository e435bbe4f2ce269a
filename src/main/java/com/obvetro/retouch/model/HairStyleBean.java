/*
 * Holds four string lists named boy, female, girl and male. Each list is stored and returned by
 * reference and stays null until its setter runs.
 */
package com.obvetro.retouch.model;

import java.util.List;

/**
 * 美发
 */
public class HairStyleBean {

    private List<String> boy;
    private List<String> female;
    private List<String> girl;
    private List<String> male;

    public List<String> getBoy() {
        return boy;
    }

    public List<String> getFemale() {
        return female;
    }

    public List<String> getGirl() {
        return girl;
    }

    public List<String> getMale() {
        return male;
    }

    public void setBoy(List<String> boy) {
        this.boy = boy;
    }

    public void setFemale(List<String> female) {
        this.female = female;
    }

    public void setGirl(List<String> girl) {
        this.girl = girl;
    }

    public void setMale(List<String> male) {
        this.male = male;
    }
}

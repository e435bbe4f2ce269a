/*
 * Pairs a Chinese text with an English text, both set by the constructor and replaceable through
 * setters.
 */
package com.obvetro.retouch.model;

public class FeelingInfo {
    /**
     * Package-private like english, so code in the same package can read it directly.
     */
    String Chinese;
    String english;

    public FeelingInfo(String chinese, String english) {

        Chinese = chinese;
        this.english = english;
    }

    public String getChinese() {
        return Chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setChinese(String chinese) {
        Chinese = chinese;
    }

    public void setEnglish(String english) {
        this.english = english;
    }
}

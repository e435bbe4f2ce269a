package com.obvetro.retouch.model;

/**
 * Holds six string values, retouch and five numbered spares, each behind a getter and setter, with
 * a toString that prints them all. Nothing is checked or derived, so any value, null included, is
 * stored as given.
 */
public class AgeInterface {

    @Override
    public String toString() {
        // Each value is printed inside single quotes; a null field appears as 'null', which is the
        // same text as a stored "null" string.
        return "AgeInterface{" +
                "retouch='" + retouch + '\'' +
                ", retouchspare='" + retouchspare + '\'' +
                ", retouchspare2='" + retouchspare2 + '\'' +
                ", retouchspare3='" + retouchspare3 + '\'' +
                ", retouchspare4='" + retouchspare4 + '\'' +
                ", retouchspare5='" + retouchspare5 + '\'' +
                '}';
    }

    /**
     * All six fields are private, so outside code reaches them only through the accessors.
     */
    private String retouch;

    public String getRetouch() {
        return retouch;
    }

    public String getRetouchspare() {
        return retouchspare;
    }

    public String getRetouchspare2() {
        return retouchspare2;
    }

    public String getRetouchspare3() {
        return retouchspare3;
    }

    public String getRetouchspare4() {
        return retouchspare4;
    }

    public String getRetouchspare5() {
        return retouchspare5;
    }

    public void setRetouch(String retouch) {
        this.retouch = retouch;
    }

    public void setRetouchspare(String retouchspare) {
        this.retouchspare = retouchspare;
    }

    public void setRetouchspare2(String retouchspare2) {
        this.retouchspare2 = retouchspare2;
    }

    public void setRetouchspare3(String retouchspare3) {
        this.retouchspare3 = retouchspare3;
    }

    public void setRetouchspare4(String retouchspare4) {
        this.retouchspare4 = retouchspare4;
    }

    public void setRetouchspare5(String retouchspare5) {
        this.retouchspare5 = retouchspare5;
    }

    private String retouchspare;
    private String retouchspare2;
    private String retouchspare3;
    private String retouchspare4;
    private String retouchspare5;

}

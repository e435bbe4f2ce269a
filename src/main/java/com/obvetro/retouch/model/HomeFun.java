/*
 * Holds one string list per named key, plus a def list, as plain fields with getters and setters.
 * toString prints eleven of the twelve lists and leaves out def. A null list prints as "null"
 * through string concatenation.
 */
package com.obvetro.retouch.model;

import java.util.List;

public class HomeFun {

    private List<String> baidu;
    private List<String> def;
    private List<String> huawei;
    private List<String> lenovo;
    private List<String> oppo;
    private List<String> ppzhushou;
    private List<String> samsung;
    private List<String> toutiao;
    private List<String> vivo;
    private List<String> xiaomi;
    private List<String> yingyongbao;
    /**
     * Named with a leading underscore because a Java identifier cannot start with a digit; its
     * accessors follow the same pattern as get_360 and set_360.
     */
    private List<String> _360;

    public List<String> getBaidu() {
        return baidu;
    }

    public List<String> getDef() {
        return def;
    }

    public List<String> getHuawei() {
        return huawei;
    }

    public List<String> getLenovo() {
        return lenovo;
    }

    public List<String> getOppo() {
        return oppo;
    }

    public List<String> getPpzhushou() {
        return ppzhushou;
    }

    public List<String> getSamsung() {
        return samsung;
    }

    public List<String> getToutiao() {
        return toutiao;
    }

    public List<String> getVivo() {
        return vivo;
    }

    public List<String> getXiaomi() {
        return xiaomi;
    }

    public List<String> getYingyongbao() {
        return yingyongbao;
    }

    public List<String> get_360() {
        return _360;
    }

    public void setBaidu(List<String> baidu) {
        this.baidu = baidu;
    }

    public void setDef(List<String> def) {
        this.def = def;
    }

    public void setHuawei(List<String> huawei) {
        this.huawei = huawei;
    }

    public void setLenovo(List<String> lenovo) {
        this.lenovo = lenovo;
    }

    public void setOppo(List<String> oppo) {
        this.oppo = oppo;
    }

    public void setPpzhushou(List<String> ppzhushou) {
        this.ppzhushou = ppzhushou;
    }

    public void setSamsung(List<String> samsung) {
        this.samsung = samsung;
    }

    public void setToutiao(List<String> toutiao) {
        this.toutiao = toutiao;
    }

    public void setVivo(List<String> vivo) {
        this.vivo = vivo;
    }

    public void setXiaomi(List<String> xiaomi) {
        this.xiaomi = xiaomi;
    }

    public void setYingyongbao(List<String> yingyongbao) {
        this.yingyongbao = yingyongbao;
    }

    public void set_360(List<String> _360) {
        this._360 = _360;
    }

    @Override
    public String toString() {
        // The order here differs from the field order, and def is omitted, so the output is not a
        // full dump of the object.
        return "HomeFun{" +
                "huawei=" + huawei +
                ", _360=" + _360 +
                ", ppzhushou=" + ppzhushou +
                ", yingyongbao=" + yingyongbao +
                ", lenovo=" + lenovo +
                ", baidu=" + baidu +
                ", xiaomi=" + xiaomi +
                ", samsung=" + samsung +
                ", toutiao=" + toutiao +
                ", oppo=" + oppo +
                ", vivo=" + vivo +
                '}';
    }
}

/*
 * Holds eleven string values, one per named retouch option, with a getter and a setter for each
 * and no other logic. There is only the default constructor, so every value starts null and stays
 * null until its setter is called.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class SubscriptBean implements Serializable{
    /**
     * Field names keep their underscores and digits, and the accessors use the same spellings,
     * such as getFace_slight and setAutomatic_repair1. Any code that matches members by name must
     * use them exactly.
     */
    private String face_slight;
    private String face_intelli;
    private String face_depth;
    private String crease;
    private String torvara;
    private String automatic_repair1;
    private String repair_magic_pro;
    private String magic;
    private String general_repair1;
    private String general_repair2;
    private String automatic_repair2;

    /**
     * The accessors are not in field order: torvara comes first, then the rest in alphabetical
     * order.
     */
    public String getTorvara() {
        return torvara;
    }

    public String getAutomatic_repair1() {
        return automatic_repair1;
    }

    public String getAutomatic_repair2() {
        return automatic_repair2;
    }

    public String getCrease() {
        return crease;
    }

    public String getFace_depth() {
        return face_depth;
    }

    public String getFace_intelli() {
        return face_intelli;
    }

    public String getFace_slight() {
        return face_slight;
    }

    public String getGeneral_repair1() {
        return general_repair1;
    }

    public String getGeneral_repair2() {
        return general_repair2;
    }

    public String getMagic() {
        return magic;
    }

    public String getRepair_magic_pro() {
        return repair_magic_pro;
    }

    /**
     * The setters follow the same order as the getters and store each value unchanged, null
     * included.
     */
    public void setTorvara(String torvara) {
        this.torvara = torvara;
    }

    public void setAutomatic_repair1(String automatic_repair1) {
        this.automatic_repair1 = automatic_repair1;
    }

    public void setAutomatic_repair2(String automatic_repair2) {
        this.automatic_repair2 = automatic_repair2;
    }

    public void setCrease(String crease) {
        this.crease = crease;
    }

    public void setFace_depth(String face_depth) {
        this.face_depth = face_depth;
    }

    public void setFace_intelli(String face_intelli) {
        this.face_intelli = face_intelli;
    }

    public void setFace_slight(String face_slight) {
        this.face_slight = face_slight;
    }

    public void setGeneral_repair1(String general_repair1) {
        this.general_repair1 = general_repair1;
    }

    public void setGeneral_repair2(String general_repair2) {
        this.general_repair2 = general_repair2;
    }

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setRepair_magic_pro(String repair_magic_pro) {
        this.repair_magic_pro = repair_magic_pro;
    }
}

/*
 * Plain data holder with two string fields and two int counts, each read and written only through
 * its getter and setter; no setter checks its value, so a zero or negative count is stored as
 * given.
 */
package com.obvetro.retouch.activity.repair.idphoto;

public class ChangeClothesBean {

    private String img;
    private String imgPath;
    private int needDiamonds;
    private int diamonds;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getNeedDiamonds() {
        return needDiamonds;
    }

    public void setNeedDiamonds(int needDiamonds) {
        this.needDiamonds = needDiamonds;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }
}

/*
 * Plain data holder for four string fields, each with a matching getter and setter; nothing is
 * validated, so any field may be null or empty until a caller sets it.
 */
package com.obvetro.retouch.activity.repair.idphoto;

public class ClothesItemBean {

    private String clothesId;
    private String clothesImage;
    private String clothesName;
    private String clothesType;

    public String getClothesId() {
        return clothesId;
    }

    public void setClothesId(String clothesId) {
        this.clothesId = clothesId;
    }

    public String getClothesImage() {
        return clothesImage;
    }

    public void setClothesImage(String clothesImage) {
        this.clothesImage = clothesImage;
    }

    public String getClothesName() {
        return clothesName;
    }

    public void setClothesName(String clothesName) {
        this.clothesName = clothesName;
    }

    public String getClothesType() {
        return clothesType;
    }

    public void setClothesType(String clothesType) {
        this.clothesType = clothesType;
    }
}

/*
 * Serializable record of one ID photo: the paths of the original image and its mask, a type, a
 * colour index, the creation time and optional manual cut values.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class IdPhoto implements Serializable {
    private static final long serialVersionUID = 1L;

    private long createTime;
    private String originPath;
    private String maskPath;
    private int type;
    private int colorIndex;
    private float[] manualCutInfo;

    /**
     * Sets every field except manualCutInfo and stamps createTime with the current time, so
     * calling it again resets the timestamp.
     */
    public void init(int type, int colorIndex, String originPath, String maskPath) {
        this.originPath = originPath;
        this.maskPath = maskPath;
        this.createTime = System.currentTimeMillis();
        this.type = type;
        this.colorIndex = colorIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public long getCreateTime() {
        return createTime;
    }


    /**
     * Returns the stored array itself, so changes made by the caller show through. The value is
     * null until setManualCutInfo is called.
     */
    public float[] getManualCutInfo() {
        return manualCutInfo;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public int getType() {
        return type;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setManualCutInfo(float[] manualCutInfo) {
        this.manualCutInfo = manualCutInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}

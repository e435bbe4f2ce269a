/*
 * A mutable holder that pairs a picture's file path with its preview Bitmap; the two are set
 * separately and nothing keeps them in step.
 */
package com.obvetro.retouch.model;

import android.graphics.Bitmap;

/**
 * 用户选中的一张图片：文件路径和缩小后的预览图
 */
public class CustomPicBean {
    private String path;
    private Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

/*
 * Records one generated item with a type, an image path, a video path, a name and a creation time.
 * There are no setters, so init is the only way to fill it, and each call overwrites every field.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class Gif implements Serializable {

    private static final long serialVersionUID = 1L;
    private int type;
    private String path;
    private String videoPath;
    private String name;
    /**
     * Zero until init runs; afterwards it holds the epoch-millisecond time of the latest init
     * call.
     */
    private long createTime;

    public void init(int type, String path, String videoPath, String name) {
        this.type = type;
        this.path = path;
        this.videoPath = videoPath;
        this.name = name;
        this.createTime = System.currentTimeMillis();
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public String getVideoPath() {
        return videoPath;
    }
}

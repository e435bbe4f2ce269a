/*
 * Serializable pair of a file path and a time value, both public fields that callers read and
 * write directly.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

/**
 * 编辑的信息
 */
public class VideoEditInfo implements Serializable {

    public long time; //视频时间

    public String path;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}

/*
 * Groups media entries under one directory path; both fields are public and null until assigned.
 */
package com.obvetro.retouch.model;

import java.util.ArrayList;

/**
 * 媒体目录
 */
public class Directory {

    // 目录路径名称
    public String directoryPath;

    // 目录文件
    public ArrayList<MediaInfo> medias;

    @Override
    public String toString() {
        return "Directory [directoryPath=" + directoryPath + ", medias=" + medias + "]";
    }

}

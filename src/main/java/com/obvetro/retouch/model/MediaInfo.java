/*
 * Describes one media file: its path, thumbnail path, size, MIME type, pixel size and modification
 * time, plus a selection time and selection id kept apart from the file data. Its natural order
 * puts the most recently modified file first, so sorting a list of these gives newest to oldest.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class MediaInfo implements Comparable<MediaInfo>, Serializable {
    private static final long serialVersionUID = 1L;
    private long modifyTime;
    private String path;
    private String thumbPath;
    private String duration; //视频时长
    private String size; //文件大小
    private String mimeType; //文件类型
    private int width; //文件宽度
    private int height; //文件高度

    private String id;
    /**
     * Stays -1 until setSelectTime is called; selectedId likewise starts at 0.
     */
    private long selectTime = -1L;
    private int selectedId = 0;

    /**
     * duration is not a parameter, so it stays null until setDuration is called.
     */
    public MediaInfo(String id, String path, String thumbPath, String size, String mimeType, int width, int height, long modifyTime) {
        this.id = id;
        this.path = path;
        this.thumbPath = thumbPath;
        this.size = size;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.modifyTime = modifyTime;
    }

    /**
     * The text leaves out selectTime and selectedId.
     */
    @Override
    public String toString() {
        return "MediaInfo [modifyTime=" + modifyTime + ", path=" + path + ", thumbPath=" + thumbPath + ", duration=" + duration + ", size=" + size + ", mimeType=" + mimeType + ", width=" + width + ", height=" + height + ", id=" + id + "]";
    }

    /**
     * Orders by modifyTime, newest first: with times 200 and 100, the 200 instance returns -1 and
     * sorts first, and equal times return 0. Comparing rather than subtracting keeps a large time
     * gap from overflowing an int result.
     */
    @Override
    public int compareTo(MediaInfo mediaInfo) {
        long otherModifyTime = mediaInfo.getModifyTime();
        if (modifyTime > otherModifyTime)
            return -1;
        else if (modifyTime < otherModifyTime)
            return 1;
        else
            return 0;
    }

    /**
     * Leaves every field at its default, with path and the other text fields null; the path-only
     * constructor below sets just path.
     */
    public MediaInfo() {
    }

    public MediaInfo(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getPath() {
        return path;
    }

    public long getSelectTime() {
        return selectTime;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public String getSize() {
        return size;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getWidth() {
        return width;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelectTime(long selectTime) {
        this.selectTime = selectTime;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}

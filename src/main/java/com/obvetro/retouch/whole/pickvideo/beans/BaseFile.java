/*
 * Common description of one picked media file, shared by the audio, image, video and document
 * subclasses. Parcel support lets lists of these files travel in Intents or Bundles. Identity is
 * the file path alone: equals and hashCode both use it. Two entries for the same path with
 * different ids or checked states therefore count as one file in sets and lookups.
 */
package com.obvetro.retouch.whole.pickvideo.beans;

import android.os.Parcel;
import android.os.Parcelable;

// 媒体文件基类
public class BaseFile implements Parcelable {
    public long id; // 媒体文件id
    public String title; // 媒体文件标题
    public String path; // 媒体文件绝对路径
    public long dateAdded; // 媒体文件添加时间
    public String mimeType; // 媒体文件mime格式
    public String displayName; // 媒体文件显示名
    public long size; //媒体文件大小
    public boolean checked; //媒体文件是否勾选

    /**
     * path must be set on this object. A null or non-BaseFile argument returns false, and a
     * subclass instance with the same path is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof BaseFile)) {
                return false;
            } else {
                BaseFile entity = (BaseFile) obj;
                return this.path.equals(entity.path);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(dateAdded);
        dest.writeString(mimeType);
        dest.writeString(displayName);
        dest.writeLong(size);
        // checked travels as one byte, 1 or 0. On reading, any non-zero byte becomes true.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Parcelable.Creator<BaseFile> CREATOR = new Parcelable.Creator() {
        public BaseFile createFromParcel(Parcel source) {
            BaseFile item = new BaseFile();
            item.id = source.readLong();
            item.title = source.readString();
            item.path = source.readString();
            item.dateAdded = source.readLong();
            item.mimeType = source.readString();
            item.displayName = source.readString();
            item.size = source.readLong();
            item.checked = source.readByte() != 0;
            return item;
        }

        public BaseFile[] newArray(int size) {
            return new BaseFile[size];
        }
    };

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal objects always share a hash.
        return this.path.hashCode();
    }
}

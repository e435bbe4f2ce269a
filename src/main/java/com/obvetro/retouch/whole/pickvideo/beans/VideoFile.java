/*
 * Video entry that adds a duration and a thumbnail path to the shared media fields and serializes
 * them into a Parcel so picked videos can be handed between components. writeToParcel sends the
 * base fields, then duration, then thumbnailPath, and CREATOR reads them in that order. A mismatch
 * would shift every later value.
 */
package com.obvetro.retouch.whole.pickvideo.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoFile extends BaseFile {
    public long duration;// 视频时长
    public String thumbnailPath; // 视频缩略图路径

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
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(duration);
        dest.writeString(thumbnailPath);
    }

    public static final Parcelable.Creator<VideoFile> CREATOR = new Parcelable.Creator() {
        public VideoFile createFromParcel(Parcel source) {
            VideoFile item = new VideoFile();
            item.id = source.readLong();
            item.title = source.readString();
            item.path = source.readString();
            item.dateAdded = source.readLong();
            item.mimeType = source.readString();
            item.displayName = source.readString();
            item.size = source.readLong();
            item.checked = source.readByte() != 0;
            // The long duration must be read before the thumbnailPath string, matching the writer.
            item.duration = source.readLong();
            item.thumbnailPath = source.readString();
            return item;
        }

        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}

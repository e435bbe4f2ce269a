/*
 * Audio entry that adds a duration to the shared media fields and moves them through a Parcel so
 * picked audio can be passed between components. writeToParcel and CREATOR must keep exactly the
 * same field order, since a Parcel carries no field names and every later value would shift on a
 * mismatch.
 */
package com.obvetro.retouch.whole.pickvideo.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioFile extends BaseFile {
    public long duration;// 音频时长

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every base field is written here directly instead of through BaseFile, so a field added to
     * BaseFile must also be added here and to the reader below. duration always goes last.
     */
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
    }

    public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator() {
        public AudioFile createFromParcel(Parcel source) {
            AudioFile item = new AudioFile();
            item.id = source.readLong();
            item.title = source.readString();
            item.path = source.readString();
            item.dateAdded = source.readLong();
            item.mimeType = source.readString();
            item.displayName = source.readString();
            item.size = source.readLong();
            item.checked = source.readByte() != 0;
            item.duration = source.readLong();
            return item;
        }

        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };

}

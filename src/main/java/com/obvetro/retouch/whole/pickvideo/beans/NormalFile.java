/*
 * Document entry that adds a file extension to the shared media fields and serializes everything
 * into a Parcel. All base fields are written here directly instead of through BaseFile. The
 * writer, the CREATOR reader and BaseFile's own field list therefore have to be kept in step by
 * hand.
 */
package com.obvetro.retouch.whole.pickvideo.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class NormalFile extends BaseFile {
    public String extension;// 文档文件类型后缀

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
        // extension goes last and may be null; readString returns null for it in that case.
        dest.writeString(extension);
    }

    public static final Parcelable.Creator<NormalFile> CREATOR = new Parcelable.Creator() {
        public NormalFile createFromParcel(Parcel source) {
            NormalFile item = new NormalFile();
            item.id = source.readLong();
            item.title = source.readString();
            item.path = source.readString();
            item.dateAdded = source.readLong();
            item.mimeType = source.readString();
            item.displayName = source.readString();
            item.size = source.readLong();
            item.checked = source.readByte() != 0;
            item.extension = source.readString();
            return item;
        }

        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };
}

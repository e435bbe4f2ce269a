/*
 * Image entry that adds a rotation angle to the shared media fields and serializes all of them
 * into a Parcel for passing between components. The reader in CREATOR mirrors the writer field by
 * field, so both lists must change together, and both must also track any change to BaseFile's
 * fields.
 */
package com.obvetro.retouch.whole.pickvideo.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFile extends BaseFile {
    public int rotation;// 照片旋转角度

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
        // rotation is written as an int after all base fields. It must be read with readInt in
        // that same position.
        dest.writeInt(rotation);
    }

    public static final Parcelable.Creator<ImageFile> CREATOR = new Parcelable.Creator() {
        public ImageFile createFromParcel(Parcel source) {
            ImageFile item = new ImageFile() ;
            item.id = source.readLong();
            item.title = source.readString();
            item.path = source.readString();
            item.dateAdded = source.readLong();
            item.mimeType = source.readString();
            item.displayName = source.readString();
            item.size = source.readLong();
            item.checked = source.readByte() != 0;
            item.rotation = source.readInt();
            return item;
        }

        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };

}

/*
 * Parcelable holder of the settings for a doodle session, with defaults set in the field
 * initializers, so it can be passed through an Intent or Bundle. writeToParcel and
 * CREATOR.createFromParcel handle the fields in one fixed order, with each boolean carried as an
 * int 1 or 0.
 */
package com.obvetro.retouch.ui.view.doodle;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class DoodleParams implements Parcelable {

    public String text;
    public String imagePath;
    public boolean selectable;
    public boolean editable;
    public long duration = 200;

    public float strokeWidth = 2.5f;

    public boolean rotated = false;

    public float startX = -1, startY = -1;

    public float alpha = 0.25f, size = 5;

    public int color = Color.RED;

    public boolean antiAlias = true, dither = true;

    public static final Creator<DoodleParams> CREATOR = new Creator<DoodleParams>() {
        @Override
        public DoodleParams createFromParcel(Parcel parcel) {
            // Starts from a default instance and then overwrites every field, so the initializer
            // defaults only matter for objects built directly, not for unparcelled ones.
            DoodleParams doodleParams = new DoodleParams();
            // Reads must follow writeToParcel's order exactly, because a Parcel has no field
            // names. Adding or moving a field on one side only shifts every later value, so a
            // float could be read into the wrong property.
            doodleParams.text = parcel.readString();
            doodleParams.imagePath = parcel.readString();
            // Any int other than 1 reads as false.
            doodleParams.selectable = parcel.readInt() == 1;
            doodleParams.editable = parcel.readInt() == 1;
            doodleParams.duration = parcel.readLong();
            doodleParams.strokeWidth = parcel.readFloat();
            doodleParams.rotated = parcel.readInt() == 1;
            doodleParams.startX = parcel.readFloat();
            doodleParams.startY = parcel.readFloat();
            doodleParams.alpha = parcel.readFloat();
            doodleParams.size = parcel.readFloat();
            doodleParams.color = parcel.readInt();
            doodleParams.antiAlias = parcel.readInt() == 1;
            doodleParams.dither = parcel.readInt() == 1;
            return doodleParams;
        }

        @Override
        public DoodleParams[] newArray(int size) {
            return new DoodleParams[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(text);
        parcel.writeString(imagePath);
        parcel.writeInt(selectable ? 1 : 0);
        parcel.writeInt(editable ? 1 : 0);
        parcel.writeLong(duration);
        parcel.writeFloat(strokeWidth);
        parcel.writeInt(rotated ? 1 : 0);
        parcel.writeFloat(startX);
        parcel.writeFloat(startY);
        parcel.writeFloat(alpha);
        parcel.writeFloat(size);
        parcel.writeInt(color);
        parcel.writeInt(antiAlias ? 1 : 0);
        parcel.writeInt(dither ? 1 : 0);
    }
}

/*
 * Carries the preview settings between screens as a Parcelable: startActivity puts the object
 * under the "preview" extra, and the receiving side rebuilds it through CREATOR, which reads back
 * the two ints and two string lists.
 */
package com.obvetro.retouch.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvetro.retouch.activity.BLPreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * What BLPreviewActivity shows: the pictures, the one to open, and in mode 2 (select mode) the
 * picked ones, which come back under "preview" with the result.
 */
public class BLPreviewParam implements Parcelable {
    private int mode;
    private int position;
    private List<String> images;
    private List<String> selectedImages;

    /**
     * Stores the given lists themselves, not copies, so later changes the caller makes to them
     * show through the getters until the object is parceled.
     */
    public BLPreviewParam(int mode, int position, List<String> images, List<String> selectedImages) {
        this.mode = mode;
        this.position = position;
        this.images = images;
        this.selectedImages = selectedImages;
    }

    /** Opens the preview; the caller gets the result with request code 0. */
    public static void startActivity(Activity activity, BLPreviewParam param) {
        Intent intent = new Intent(activity, BLPreviewActivity.class);
        intent.putExtra("preview", param);
        activity.startActivityForResult(intent, 0);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the format, and createFromParcel reads in this exact order, so
        // reordering or adding a field means changing both methods together.
        dest.writeInt(mode);
        dest.writeInt(position);
        dest.writeStringList(images);
        dest.writeStringList(selectedImages);
    }

    public static final Creator<BLPreviewParam> CREATOR = new Creator<BLPreviewParam>() {
        @Override
        public BLPreviewParam createFromParcel(Parcel in) {
            int mode = in.readInt();
            int position = in.readInt();
            // A null list written by writeStringList comes back as null here, so a null
            // selectedImages stays null after the round trip.
            ArrayList<String> images = in.createStringArrayList();
            ArrayList<String> selected = in.createStringArrayList();
            return new BLPreviewParam(mode, position, images, selected);
        }

        @Override
        public BLPreviewParam[] newArray(int size) {
            return new BLPreviewParam[size];
        }
    };
}

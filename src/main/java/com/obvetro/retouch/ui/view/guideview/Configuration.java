/*
 * Parcelable set of display options for the guide overlay, covering target offsets, shape, colors,
 * padding, mask and touch and blur behaviour. Only the int and boolean options cross a parcel. The
 * live target view and the fixed width and height are never written, so a rebuilt instance has a
 * null target and the same MATCH_PARENT size.
 */
package com.obvetro.retouch.ui.view.guideview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

class Configuration implements Parcelable {
    /**
     * Fixed at MATCH_PARENT and not parcelled, so every instance carries the same width and
     * height.
     */
    public final int width = LayoutParams.MATCH_PARENT;
    public final int height = LayoutParams.MATCH_PARENT;
    /**
     * Not parcelled, so a Configuration rebuilt from a parcel always has a null target view.
     */
    public View targetView = null;
    public int offsetLeft = 0;
    public int offsetTop = 0;
    public int offsetRight = 0;
    public int offsetBottom = 0;
    public int cornerRadius = 0;
    public int alpha = 255;
    public int textColor = 0xffffffff; // Color.WHITE = 0xffffffff
    public int lineColor = 0xffffffff;
    public int lineWidth = 0;
    public int padding = 0;
    // color resource id, not a color value
    public int maskColor = android.R.color.black;
    /**
     * if touch guide hide it
     */
    public boolean dismissOnTouch = true;

    public boolean blurBackground = false;

    public Configuration() {

    }

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel in) {
            // Field order here must match writeToParcel exactly. Unlike DoodleParams, the two
            // booleans travel as single bytes, so each readByte must pair with a writeByte.
            Configuration configuration = new Configuration();
            configuration.alpha = in.readInt();
            configuration.textColor = in.readInt();
            configuration.lineColor = in.readInt();
            configuration.maskColor = in.readInt();
            configuration.lineWidth = in.readInt();
            configuration.offsetLeft = in.readInt();
            configuration.offsetTop = in.readInt();
            configuration.offsetRight = in.readInt();
            configuration.offsetBottom = in.readInt();
            configuration.cornerRadius = in.readInt();
            configuration.padding = in.readInt();
            // Any byte other than 1 reads as false, so dismissOnTouch comes back false from a 0
            // byte even though its default is true.
            configuration.dismissOnTouch = in.readByte() == 1;
            configuration.blurBackground = in.readByte() == 1;
            return configuration;
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A change to this sequence needs the same change in createFromParcel, or every later
        // field is read into the wrong property.
        dest.writeInt(alpha);
        dest.writeInt(textColor);
        dest.writeInt(this.lineColor);
        dest.writeInt(maskColor);
        dest.writeInt(lineWidth);
        dest.writeInt(offsetLeft);
        dest.writeInt(offsetTop);
        dest.writeInt(offsetRight);
        dest.writeInt(offsetBottom);
        dest.writeInt(cornerRadius);
        dest.writeInt(padding);
        dest.writeByte((byte) (dismissOnTouch ? 1 : 0));
        dest.writeByte((byte) (blurBackground ? 1 : 0));
    }

}

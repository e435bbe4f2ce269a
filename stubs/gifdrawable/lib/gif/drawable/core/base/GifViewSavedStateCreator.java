// Stand-in for android-gif-drawable's saved-state creator: rebuilds the app's GifViewSavedState from a parcel.
package lib.gif.drawable.core.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvetro.scanner.widget.gif.GifViewSavedState;

public final class GifViewSavedStateCreator implements Parcelable.Creator<GifViewSavedState> {
    @Override
    public GifViewSavedState createFromParcel(Parcel source) {
        return new GifViewSavedState(source, this);
    }

    @Override
    public GifViewSavedState[] newArray(int size) {
        return new GifViewSavedState[size];
    }
}

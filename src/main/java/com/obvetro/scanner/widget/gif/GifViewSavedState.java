/*
 * Saved view state that holds, next to the parent view state, one optional long array of frame
 * data for each drawable slot. On save, the data comes from each GifDrawable's info handle; on
 * restore, it goes back through restoreState and applyRestoredState. The array count and then each
 * array are written to the parcel in slot order and read back in that same order.
 */
package com.obvetro.scanner.widget.gif;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import lib.gif.drawable.core.base.GifDrawable;
import lib.gif.drawable.core.base.GifViewSavedStateCreator;

public class GifViewSavedState extends View.BaseSavedState
{

	public final long[][] frameData;

	public GifViewSavedState(Parcelable state, Drawable... drawables)
	{
		super(state);
		frameData = new long[drawables.length][];
		for (int i = 0; i < drawables.length; ++i)
		{
			Drawable drawable = drawables[i];
			if (drawable instanceof GifDrawable)
			{
				frameData[i] = ((GifDrawable) drawable).infoHandle.saveState();
			}
			else
			{
				// Non-GIF drawables and null slots keep a null entry, which restoreFrame skips.
				frameData[i] = null;
			}
		}
	}

	public GifViewSavedState(Parcel source, GifViewSavedStateCreator creator)
	{
		super(source);
		frameData = new long[source.readInt()][];
		for (int i = 0; i < frameData.length; ++i)
		{
			frameData[i] = source.createLongArray();
		}
	}

	public void restoreFrame(Drawable drawable, int index)
	{
		if (frameData[index] == null || !(drawable instanceof GifDrawable))
		{
			return;
		}
		GifDrawable gifDrawable = (GifDrawable) drawable;
		long[] savedData = frameData[index];
		gifDrawable.applyRestoredState(gifDrawable.infoHandle.restoreState(savedData, gifDrawable.buffer));
	}

	@Override
	public void writeToParcel(@NonNull Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		// The length is written first so the Parcel constructor knows how many arrays to read.
		out.writeInt(frameData.length);
		for (long[] frameDatum : frameData)
		{
			out.writeLongArray(frameDatum);
		}
	}

	public static final Creator<GifViewSavedState> CREATOR = new GifViewSavedStateCreator();
}

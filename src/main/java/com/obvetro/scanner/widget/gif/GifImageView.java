/*
 * Extends ImageView so that image and background resources and URIs are first offered to
 * GifViewUtils, with the stock ImageView setter used only when it declines them. XML attributes
 * are read once in the constructors and applied through applyAttributes. When freezesAnimation is
 * set, onSaveInstanceState stores frame data for the drawable and background in a
 * GifViewSavedState. onRestoreInstanceState applies that data back in the same slot order: slot 0
 * for the drawable, slot 1 for the background.
 */
package com.obvetro.scanner.widget.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import lib.gif.drawable.core.base.GifViewUtils;

public class GifImageView extends ImageView
{

	/**
	 * When false, onSaveInstanceState passes null for both slots, so no frame data is kept.
	 */
	public boolean freezesAnimation;

	public GifImageView(Context context)
	{
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyAttributes(GifViewUtils.readAttributes(this, attrs, 0, 0));
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyAttributes(GifViewUtils.readAttributes(this, attrs, defStyle, 0));
	}

	@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
	public GifImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
		applyAttributes(GifViewUtils.readAttributes(this, attrs, defStyle, defStyleRes));
	}

	/**
	 * Calls ImageView's own setters directly, skipping the overrides below; ids of zero or less
	 * are treated as absent.
	 */
	public final void applyAttributes(GifViewUtils.ViewAttributes attrs)
	{
		this.freezesAnimation = attrs.freezesAnimation;
		if (attrs.sourceResId > 0)
		{
			super.setImageResource(attrs.sourceResId);
		}
		if (attrs.backgroundResId > 0)
		{
			super.setBackgroundResource(attrs.backgroundResId);
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		// Any other state type is passed to ImageView unchanged.
		if (!(state instanceof GifViewSavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}

		GifViewSavedState ss = (GifViewSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		ss.restoreFrame(getDrawable(), 0);
		ss.restoreFrame(getBackground(), 1);
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		return new GifViewSavedState(
				super.onSaveInstanceState(),
				freezesAnimation ? getDrawable() : null,
				freezesAnimation ? getBackground() : null);
	}

	@Override
	public void setBackgroundResource(int resId)
	{
		// A false result means GifViewUtils did not take the id, so the ordinary ImageView path
		// loads it; the image and URI setters below follow the same pattern.
		if (!GifViewUtils.setResource(this, false, resId))
		{
			super.setBackgroundResource(resId);
		}
	}

	public void setFreezesAnimation(boolean freezesAnimation)
	{
		this.freezesAnimation = freezesAnimation;
	}

	@Override
	public void setImageResource(int resId)
	{
		if (!GifViewUtils.setResource(this, true, resId))
		{
			super.setImageResource(resId);
		}
	}

	@Override
	public void setImageURI(Uri uri)
	{
		if (!GifViewUtils.setUri(this, uri))
		{
			super.setImageURI(uri);
		}
	}
}

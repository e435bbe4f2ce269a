package com.obvetro.retouch.activity;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanGridLayoutManager extends GridLayoutManager
{
	@Override
	public final boolean f()
	{
		return false;
	}

	public SingleSpanGridLayoutManager()
	{
		// Grid of 8 spans.
		super(8);
	}
}

/*
 * Grid layout manager with eight spans that never scrolls vertically.
 */
package com.obvetro.retouch.activity;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanGridLayoutManager extends GridLayoutManager
{
	@Override
	public final boolean canScrollVertically()
	{
		return false;
	}

	public SingleSpanGridLayoutManager()
	{
		super(null, 8);
	}
}

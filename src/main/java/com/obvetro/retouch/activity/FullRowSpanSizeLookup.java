/*
 * Grid span lookup that makes each item, at any position, take two spans.
 */
package com.obvetro.retouch.activity;

import androidx.recyclerview.widget.GridLayoutManager;

public final class FullRowSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
	@Override
	public final int getSpanSize(int position)
	{
		return 2;
	}
}

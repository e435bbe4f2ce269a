/*
 * Callback that ends the strategy screen when its string result arrives. onResult discards
 * resultPath and hands the stored item type and index to StrategyNewActivity.setResultAndFinish.
 */
package com.obvetro.retouch.activity;

import app.ai.state.StringCallback;

public final class StrategyResultCallbackB implements StringCallback
{
	public final StrategyNewActivity activity;
	public final int itemType;
	public final int itemIndex;

	public final void onResult(final String resultPath)
	{
		StrategyNewActivity.setResultAndFinish(activity, itemType, itemIndex);
	}

	public StrategyResultCallbackB(
			final StrategyNewActivity activity,
			final int itemType,
			final int itemIndex)
	{
		this.activity = activity;
		this.itemType = itemType;
		this.itemIndex = itemIndex;
	}
}

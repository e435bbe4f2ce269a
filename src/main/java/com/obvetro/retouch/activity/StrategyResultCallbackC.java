/*
 * Closes the strategy screen with a result when a string result arrives. The resultPath is not
 * used; only the itemType and itemIndex given at construction go to
 * StrategyNewActivity.setResultAndFinish.
 */
package com.obvetro.retouch.activity;

import app.ai.state.StringCallback;

public final class StrategyResultCallbackC implements StringCallback
{
	public final StrategyNewActivity activity;
	public final int itemType;
	public final int itemIndex;

	public final void onResult(final String resultPath)
	{
		StrategyNewActivity.setResultAndFinish(activity, itemType, itemIndex);
	}

	public StrategyResultCallbackC(
			final StrategyNewActivity activity,
			final int itemType,
			final int itemIndex)
	{
		this.activity = activity;
		this.itemType = itemType;
		this.itemIndex = itemIndex;
	}
}

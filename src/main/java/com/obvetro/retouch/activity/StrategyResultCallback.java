/*
 * Callback that closes the strategy screen with a result once a string result arrives. onResult
 * ignores the result path and passes the item type and index fixed at construction to
 * StrategyNewActivity.setResultAndFinish.
 */
package com.obvetro.retouch.activity;

import app.ai.state.StringCallback;

public final class StrategyResultCallback implements StringCallback
{
	public final StrategyNewActivity activity;
	public final int itemType;
	public final int itemIndex;

	public final void onResult(final String resultPath)
	{
		StrategyNewActivity.setResultAndFinish(activity, itemType, itemIndex);
	}

	public StrategyResultCallback(
			final StrategyNewActivity activity,
			final int itemType,
			final int itemIndex)
	{
		this.activity = activity;
		this.itemType = itemType;
		this.itemIndex = itemIndex;
	}
}

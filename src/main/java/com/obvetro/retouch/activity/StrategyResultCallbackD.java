/*
 * String callback that finishes the strategy screen on any result. The delivered path is ignored,
 * and setResultAndFinish receives the item type and index captured when the callback was made.
 */
package com.obvetro.retouch.activity;

import app.ai.state.StringCallback;

public final class StrategyResultCallbackD implements StringCallback
{
	public final StrategyNewActivity activity;
	public final int itemType;
	public final int itemIndex;

	public final void onResult(final String resultPath)
	{
		StrategyNewActivity.setResultAndFinish(activity, itemType, itemIndex);
	}

	public StrategyResultCallbackD(
			final StrategyNewActivity activity,
			final int itemType,
			final int itemIndex)
	{
		this.activity = activity;
		this.itemType = itemType;
		this.itemIndex = itemIndex;
	}
}

/*
 * When its string callback fires, hands StrategyNewActivity.setResultAndFinish the activity plus
 * the category and item indices stored at construction. The received string plays no part, so
 * every result leads to the same call.
 */
package com.obvetro.retouch.activity;

import app.ai.state.StringCallback;

public final class StrategyOrderCallback implements StringCallback {

    public final StrategyNewActivity activity;
    public final int categoryIndex;
    public final int itemIndex;

    public StrategyOrderCallback(StrategyNewActivity activity, int categoryIndex, int itemIndex) {
        this.activity = activity;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void onResult(String result) {
        StrategyNewActivity.setResultAndFinish(
                activity,
                categoryIndex,
                itemIndex
        );
    }
}

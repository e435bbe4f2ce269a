/*
 * Forwards a string-callback result to StrategyNewActivity.setResultAndFinish, passing the
 * category and item indices fixed at construction. The string delivered to onResult is not used,
 * so any result, including null, finishes with those indices.
 */
package com.obvetro.retouch.activity;

import app.ai.state.StringCallback;

public final class StrategyCategoryCallback implements StringCallback {

    public final StrategyNewActivity activity;
    public final int categoryIndex;
    public final int itemIndex;

    public StrategyCategoryCallback(StrategyNewActivity activity, int categoryIndex, int itemIndex) {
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

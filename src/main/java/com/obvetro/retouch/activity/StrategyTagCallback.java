/*
 * Finishes the strategy screen through StrategyNewActivity.setResultAndFinish, using the category
 * and item indices captured at construction. The string passed to onResult is ignored.
 */
package com.obvetro.retouch.activity;

import app.ai.state.StringCallback;

public final class StrategyTagCallback implements StringCallback {

    public final StrategyNewActivity activity;
    public final int categoryIndex;
    public final int itemIndex;

    public StrategyTagCallback(StrategyNewActivity activity, int categoryIndex, int itemIndex) {
        this.activity = activity;
        this.categoryIndex = categoryIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void onResult(String result) {
        StrategyNewActivity.setResultAndFinish(activity, categoryIndex, itemIndex);
    }
}

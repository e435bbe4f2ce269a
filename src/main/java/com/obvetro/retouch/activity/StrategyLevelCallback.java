/*
 * On any callback result, calls StrategyNewActivity.setResultAndFinish with the activity and the
 * category and item indices captured when this callback was built. The result string itself is
 * ignored, so null or empty values make no difference.
 */
package com.obvetro.retouch.activity;

import app.ai.state.StringCallback;

public final class StrategyLevelCallback implements StringCallback {

    public final StrategyNewActivity activity;
    public final int categoryIndex;
    public final int itemIndex;

    public StrategyLevelCallback(StrategyNewActivity activity, int categoryIndex, int itemIndex) {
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

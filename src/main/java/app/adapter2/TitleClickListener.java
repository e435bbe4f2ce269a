/*
 * Handles a tab tap by moving the highlight in the tab adapter and rebuilding the function
 * adapter's rows for the chosen tab. Tab 0 means all categories, and tab n means category n − 1.
 * It does nothing when the tab adapter has no listener.
 */
package app.adapter2;

import android.view.View;

import app.brain.actions.TrainingEventListener;

import com.obvetro.retouch.activity.repair.brain.BrainTrainingActivity;
import com.obvetro.retouch.model.BrainTrainingBean;

public final class TitleClickListener implements View.OnClickListener {
    public final TitleAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {
        TitleAdapter.TitleListener listener = this.adapter.listener;
        if (listener != null) {
            TrainingEventListener trainingEventListener = (TrainingEventListener) listener;
            BrainTrainingActivity activity = trainingEventListener.activity;

            // 更新选中状态
            int old = activity.titleAdapter.selectedPosition;
            activity.titleAdapter.selectedPosition = position;
            // Notifying both the old and the new position redraws just those two tabs. Tapping the
            // selected tab again refreshes that same row twice.
            activity.titleAdapter.notifyItemChanged(old);
            activity.titleAdapter.notifyItemChanged(activity.titleAdapter.selectedPosition);

            // 更新功能列表
            BrainFunctionAdapter functionAdapter = activity.adapter;
            // For example, tab 2 gives index 1, the second category, and tab 0 gives −1, all
            // categories.
            int categoryIndex = position == 0 ? -1 : position - 1;
            
            functionAdapter.functions.clear();
            if (categoryIndex == -1) {
                // 显示所有功能
                for (BrainTrainingBean category : functionAdapter.categories) {
                    functionAdapter.functions.addAll(category.getFunctions());
                }
            } else if (categoryIndex >= 0 && categoryIndex < functionAdapter.categories.size()) {
                // 显示选中分类的功能
                functionAdapter.functions.addAll(functionAdapter.categories.get(categoryIndex).getFunctions());
            }
            // An index beyond categories leaves functions empty, so the list shows nothing for
            // that tab.
            functionAdapter.notifyDataSetChanged();
        }
    }

    public TitleClickListener(TitleAdapter adapter, int position, String title) {
        this.adapter = adapter;
        this.position = position;
    }

}

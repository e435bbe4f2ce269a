/*
 * Applies a loaded template list to NewInterestPictureActivity's title adapter, first closing the
 * loading dialog. An empty list shows a "template load failed" toast and finishes the activity.
 * Otherwise the list becomes the adapter's titles with position 0 selected. When the activity has
 * a non-empty categoryType, the first title whose type equals it is selected instead, its items go
 * to the listener, and a scroll to it is posted.
 */
package dramevo;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.interest.InterestTitleAdapter;
import com.obvetro.retouch.activity.repair.interest.NewInterestPictureActivity;
import com.obvetro.retouch.model.InterestBean;

import java.util.ArrayList;
import java.util.List;

import app.ai.state.ToastHelper;

public final class TemplateLoadRunnable implements Runnable {
    public final NewInterestPictureActivity activity;
    public final List items;

    public TemplateLoadRunnable(NewInterestPictureActivity newInterestPictureActivity, ArrayList arrayList) {
        this.activity = newInterestPictureActivity;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        NewInterestPictureActivity newInterestPictureActivity = this.activity;
        newInterestPictureActivity.loadingHelper.dismiss();
        List list = this.items;
        if (list.isEmpty()) {
            ToastHelper.showToast("模板加载失败~");
            newInterestPictureActivity.finish();
            return;
        }
        String categoryType = newInterestPictureActivity.categoryType;
        // hasCategory is true only for a non-null, non-empty categoryType.
        boolean hasCategory = (categoryType == null || categoryType.isEmpty()) ? false : true;
        InterestTitleAdapter interestTitleAdapter = newInterestPictureActivity.titleAdapter;
        interestTitleAdapter.titles = list;
        interestTitleAdapter.selectedPosition = 0;
        // With a category, the scroll target starts at -1 and is replaced only on a match; if no
        // title matches it stays -1 while selectedPosition stays 0.
        interestTitleAdapter.pendingScrollPosition = hasCategory ? -1 : 0;
        // Cleared here, so the first match below always hands its items to the listener.
        interestTitleAdapter.initialLoaded = false;
        interestTitleAdapter.notifyDataSetChanged();
        if (this.activity.categoryType != null && hasCategory) {
            // Only the first matching title is used, because the loop returns right after handling
            // it.
            for (int i = 0; i < interestTitleAdapter.titles.size(); i++) {
                InterestBean interestBean = interestTitleAdapter.titles.get(i);
                if (this.activity.categoryType.equals(interestBean.getType())) {
                    interestTitleAdapter.selectedPosition = i;
                    interestTitleAdapter.pendingScrollPosition = i;
                    if (!interestTitleAdapter.initialLoaded) {
                        List<InterestBean.Item> items = interestTitleAdapter.titles.get(i).getItems();
                        interestTitleAdapter.listener.setInitialItems(items);
                        interestTitleAdapter.initialLoaded = true;
                    }
                    interestTitleAdapter.notifyDataSetChanged();
                    RecyclerView recyclerView = interestTitleAdapter.recyclerView;
                    // If the adapter has no RecyclerView yet, the selection still changes but no
                    // scroll is posted.
                    if (recyclerView != null) {
                        // Mode 0 makes RecyclerCenterRunnable scroll this InterestTitleAdapter's
                        // list from 0 to i once the posted task runs.
                        recyclerView.post(new RecyclerCenterRunnable(interestTitleAdapter, i, 0));
                        return;
                    }
                    return;
                }
            }
        }
    }
}

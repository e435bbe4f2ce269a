/*
 * Fetches the fragment's current page for its tab on a worker thread. The result is appended on
 * the UI thread, and then the load-more animation ends.
 */
package app.blessing;

import com.obvetro.retouch.activity.repair.video.BlessingVideoListFragment;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;

import java.util.List;

import app.ai.state.TaskException;
import app.util.AiApiClient;

public final class BlessingVideoMoreLoader implements Runnable {

    public final BlessingVideoListFragment task;

    public BlessingVideoMoreLoader(BlessingVideoListFragment task){
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            List<BlessingVideoBean> beanList = AiApiClient.getInstance().getBlessingTemplates(task.page, task.title);
            task.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The page advances whenever the fetch returned, even when the list is null.
                    task.page++;
                    // The size is read before addAll, so it marks the start of the inserted range.
                    // For example, 20 rows plus 20 new ones notify an insert at position 20 with a
                    // count of 20.
                    int size = task.adapter.items.size();
                    if (beanList != null) {
                        task.adapter.items.addAll(beanList);
                        task.adapter.notifyItemRangeInserted(size, beanList.size());
                    }
                    task.refreshLayout.finishLoadMore();
                    // Only a page of 20 or more keeps load-more on; a null, empty or shorter page
                    // switches it off.
                    if (!(beanList == null || beanList.isEmpty())) {
                        if (beanList.size() >= 20) {
                            return;
                        }
                    }
                    task.refreshLayout.setEnableLoadMore(false);
                }
            });
        } catch (TaskException q) {
            // On failure the page is not advanced, so the next pull retries the same page.
            task.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    task.refreshLayout.finishLoadMore();
                }
            });
        }
    }
}

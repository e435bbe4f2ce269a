/*
 * Applies a freshly loaded list of template categories to the make screen. It hides the loading
 * view, and if the list is empty it shows a toast and finishes the activity. Otherwise it inserts
 * a custom-template entry into one category and hands the list to the activity's TitleAdapter with
 * selection reset to 0. When the activity holds a categoryType, it then selects the matching
 * category, loads that category's templates once and posts a scroll to it.
 */
package app.update;

import android.view.View;

import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.brain.callbacks2.ScrollActionRunnable;
import com.obvetro.retouch.activity.repair.update.TitleAdapter;
import com.obvetro.retouch.activity.repair.update.UpdatePictureMakeActivity;
import com.obvetro.retouch.model.UpdatePictureBean;

import java.util.ArrayList;
import java.util.List;

public final class TemplateListUpdateTask implements Runnable {
    public final UpdatePictureMakeActivity activity;
    public final List templates;

    public TemplateListUpdateTask(UpdatePictureMakeActivity activity, ArrayList templates) {
        this.activity = activity;
        this.templates = templates;
    }

    @Override
    public final void run() {
        UpdatePictureMakeActivity act = activity;
        act.loadingHelper.hide();
        List categories = templates;
        if (categories.isEmpty()) {
            ToastHelper.showToast("模板加载失败~");
            act.finish();
            return;
        }
        // Prepend the custom template entry to the "hot" category
        for (int i = 0; i < categories.size(); i++) {
            if ("热门".equals(((UpdatePictureBean) categories.get(i)).getType())) {
                // The entry goes into the matching category's own list at index 0. The loop stops
                // at the first match, so at most one entry is added per call, and none if no
                // category matches.
                UpdatePictureBean.Item customItem = new UpdatePictureBean.Item("", "", "", "自定义模板", -1, AppState.countdown, false, false, 0, 0);
                ((UpdatePictureBean) categories.get(i)).getList().add(0, customItem);
                break;
            }
        }
        String categoryType = act.categoryType;
        boolean hasCategory = categoryType != null && !categoryType.isEmpty();
        // With no requested category, pendingScrollPosition starts at 0. With one, it starts at
        // -1, and only a match below replaces it with that category's index.
        int initialPosition = hasCategory ? -1 : 0;
        TitleAdapter titleAdapter = act.titleAdapter;
        titleAdapter.categories = categories;
        titleAdapter.selectedPosition = 0;
        titleAdapter.pendingScrollPosition = initialPosition;
        titleAdapter.loaded = false;
        titleAdapter.notifyDataSetChanged();
        if (!hasCategory) {
            return;
        }
        TitleAdapter titleAdapter2 = act.titleAdapter;
        String currentCategory = act.categoryType;
        if (currentCategory == null || currentCategory.isEmpty()) {
            return;
        }
        // Select the requested category and scroll to it
        for (int i = 0; i < titleAdapter2.categories.size(); i++) {
            if (currentCategory.equals(titleAdapter2.categories.get(i).getType())) {
                titleAdapter2.selectedPosition = i;
                titleAdapter2.pendingScrollPosition = i;
                // loaded was reset to false above, so a matched category's items always reach
                // callback.loadTemplates on this path. Setting loaded afterwards blocks a second
                // load for the same list.
                if (!titleAdapter2.loaded) {
                    List<UpdatePictureBean.Item> items = titleAdapter2.categories.get(i).getList();
                    titleAdapter2.callback.loadTemplates(items);
                    titleAdapter2.loaded = true;
                }
                titleAdapter2.notifyDataSetChanged();
                View rv = titleAdapter2.recyclerView;
                // Without a RecyclerView the new selection still applies, but no scroll is posted.
                // If no type matches at all, selectedPosition stays 0 and pendingScrollPosition
                // stays -1.
                if (rv == null) {
                    return;
                }
                // Posting defers the scroll until after the RecyclerView runs the layout that
                // notifyDataSetChanged requested.
                rv.post(new ScrollActionRunnable(i, 1, titleAdapter2));
                return;
            }
        }
    }
}

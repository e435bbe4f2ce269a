/*
 * Fetches the removal templates and either replaces the activity's adapter items or appends to
 * them. The adapter change is always applied on the UI thread.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.TaskException;
import app.eliminate.EliminateAdapter;
import app.util.AiApiClient;

import java.util.ArrayList;
import java.util.List;

public final class LoadEliminateListTask implements Runnable {

    public final RepairEliminateActivity activity;
    public final boolean replace;

    @Override
    public final void run() {
        final RepairEliminateActivity act = activity;
        ArrayList beans;
        try {
            // On success, beans holds whatever the client returned; on failure the catch below
            // substitutes an empty list.
            beans = AiApiClient.getInstance().getEliminateTemplates("消除");
        } catch (TaskException e) {
            // After a failure the list counts as empty, so no adapter change is posted and only
            // the error message is toasted.
            beans = new ArrayList<>();
            act.runOnUiThread(new ShowQueryErrorTask(e));
        }
        if (!beans.isEmpty()) {
            final List results = beans;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (replace) {
                        EliminateAdapter adapter = activity.modelAdapter;
                        // Replace swaps in the new list, clears the selection with -1 and redraws
                        // every row.
                        adapter.items = results;
                        adapter.selectedPosition = -1;
                        adapter.notifyDataSetChanged();
                    } else {
                        EliminateAdapter adapter = activity.modelAdapter;
                        // size is read before addAll so the inserted range starts at the old end;
                        // for example, 10 items plus 5 new notifies positions 10 to 14.
                        int size = adapter.items.size();
                        adapter.items.addAll(results);
                        adapter.notifyItemRangeInserted(size, results.size());
                    }
                }
            });

        }
        // busy ends false unless an append returned no items, which leaves it true; it is set on
        // the running thread and may change before the posted UI update runs.
        act.busy = false;
        if (!replace && beans.isEmpty()) {
            act.busy = true;
        }
    }

    public LoadEliminateListTask(RepairEliminateActivity act, boolean replace) {
        this.activity = act;
        this.replace = replace;
    }
}

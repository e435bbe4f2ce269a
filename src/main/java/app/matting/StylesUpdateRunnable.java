/*
 * Meant to be posted to the main thread once templates are loaded: run swaps in the given list and
 * redraws every row.
 */
package app.matting;

import com.obvetro.retouch.activity.repair.matting.MattingActivity;
import com.obvetro.retouch.model.EliminateBean;

import java.util.ArrayList;

/**
 * Puts the loaded background templates into the template list, on the UI thread.
 */
public final class StylesUpdateRunnable implements Runnable {
    public final MattingActivity activity;
    public final ArrayList<EliminateBean> beans;

    public StylesUpdateRunnable(MattingActivity activity, ArrayList<EliminateBean> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    @Override
    public final void run() {
        // The list is assigned by reference, so later changes to beans show in the adapter.
        activity.effectAdapter.items = beans;
        activity.effectAdapter.notifyDataSetChanged();
    }
}

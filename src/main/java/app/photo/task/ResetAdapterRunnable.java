/*
 * Replaces the clothes list in the edit panel's adapter with the list given at construction. It
 * resets the selection to none (-1) and asks the adapter to redraw.
 */
package app.photo.task;

import app.task.AllPicEditPanel;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;

import java.util.ArrayList;
import java.util.List;

public final class ResetAdapterRunnable implements Runnable {
    public final AllPicActivity activity;
    public final List list;

    public ResetAdapterRunnable(AllPicActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        AllPicEditPanel editPanel = (AllPicEditPanel) activity.presenter;
        editPanel.clothesAdapter.clothes = list;
        // Set to -1 so no item stays selected; a position from the old list could point at the
        // wrong item in the new one.
        editPanel.clothesAdapter.selectedPosition = -1;
        editPanel.clothesAdapter.notifyDataSetChanged();
    }
}

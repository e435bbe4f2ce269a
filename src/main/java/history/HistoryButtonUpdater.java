package history;

import com.obvetro.retouch.fragment.history.HistoryChildFragment;

import listener.HistoryUpdateCallback;

/**
 * Picks the manage button label from the adapter's edit mode, then reloads this fragment's
 * records.
 */
public final class HistoryButtonUpdater implements HistoryUpdateCallback {

    public final HistoryChildFragment fragment;

    @Override
    public final void refreshActionButton() {
        fragment.selectedPics.clear();
        if (fragment.adapter.manageMode) {
            if (fragment.selectedPics.isEmpty()) {
                fragment.manageButton.setText("取消");
            } else {
                fragment.manageButton.setText("删除");
            }
        } else {
            fragment.manageButton.setText("管理");
        }
        // Runs after the selection is cleared, so reloaded rows show nothing selected.
        fragment.reloadRecords();
    }

    public HistoryButtonUpdater(HistoryChildFragment fragment) {
        this.fragment = fragment;
    }
}

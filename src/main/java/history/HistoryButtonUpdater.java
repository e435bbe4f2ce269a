/*
 * Pull-to-refresh handler for a history page. It drops the current picture selection, sets the
 * manage button label to match the adapter's mode, then asks the fragment to reload its records.
 */
package history;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.obvetro.retouch.fragment.history.HistoryChildFragment;


public final class HistoryButtonUpdater implements OnRefreshListener {

    public final HistoryChildFragment fragment;

    @Override
    public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clearing happens first, so the label chosen below always reflects an empty selection.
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
        // The reload runs last, after the label has been set.
        fragment.reloadRecords();
    }

    public HistoryButtonUpdater(HistoryChildFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Click handler for a history row. Tapping it opens the preview screen from the adapter's
 * activity, passing the jump parameter of the bean captured at construction.
 */
package app.restore;

import android.view.View;

import com.obvetro.retouch.model.RandomBean;

import app.user.RepairNavigator;

public final class HistoryItemClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final RandomBean bean;

    @Override
    public void onClick(View v) {
        RepairNavigator.openPreviewActivity(adapter.activity, bean.getJumpParam());
    }

    public HistoryItemClickListener(HistoryAdapter historyAdapter, RandomBean randomBean) {
        this.adapter = historyAdapter;
        this.bean = randomBean;
    }
}

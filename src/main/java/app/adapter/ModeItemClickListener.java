/*
 * Handles a tap on a mode tile. It logs the previous selectedIndex, stores this row's position as
 * the adapter's selectedIndex, and reports the row's model fields together with the adapter's mode
 * through onModeClicked.
 */
package app.adapter;

import android.view.View;

import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class ModeItemClickListener implements View.OnClickListener {
    public final ModeItemAdapter adapter;
    public final int position;
    public final ModeInfo.Item item;

    public ModeItemClickListener(ModeItemAdapter modeItemAdapter, int position, ModeInfo.Item item) {
        this.adapter = modeItemAdapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ModeItemAdapter modeAdapter = this.adapter;
        StringBuilder sb = new StringBuilder();
        sb.append("模型选择>>>>>>");
        sb.append(modeAdapter.selectedIndex);
        GuideLog.log(sb.toString());
        // Only the field changes here; neither notify nor selectedFound is touched, so borders are
        // redrawn only when rows are next bound.
        modeAdapter.selectedIndex = this.position;
        ModeItemAdapter.ModeItemCallback listener = modeAdapter.listener;
        ModeInfo.Item item = this.item;
        listener.onModeClicked(modeAdapter.selectedIndex, item.getModelName(), item.getModelDescription(), item.getModelVersion(), modeAdapter.mode, item.getGenerateCount(), item.isSupportMoreDetail(), item.getCostRestoreCoins(), item.isSupportRestoreFace());
    }
}

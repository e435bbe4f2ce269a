/*
 * Handles a tap on a mode tile by saving the tapped position as the adapter's selectedPosition and
 * reporting it, along with the adapter's modeType, through the callback. No views are refreshed
 * here.
 */
package app.adapter;

import android.view.View;

import com.obvetro.retouch.model.StyleInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class ModeItemClickListener2 implements View.OnClickListener {
    public final ModeAdapter adapter;
    public final int position;
    public final StyleInfo.Item item;

    public ModeItemClickListener2(ModeAdapter adapter, int position, StyleInfo.Item item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        GuideLog.log("模型选择>>>>>>" + adapter.selectedPosition);
        // The log line above prints the previous selection, because this assignment is the only
        // place the field changes.
        adapter.selectedPosition = position;
        item.getTagName();
        //往上回调选中结果
        adapter.callback.onModeSelected(adapter.selectedPosition, adapter.modeType);
    }
}//点击侦听

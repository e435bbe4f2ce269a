/*
 * Handles a tap on a timbre row. If the row is not the adapter's selected position, it stores that
 * row's id as selected and clears autoPlay, so the next bind of that row starts audio. It then
 * rebinds every row.
 */
package app.timbre;

import android.view.View;

import com.obvetro.retouch.activity.repair.chat.bean.ChatItemInfo;

public final class TimbreItemClickListener implements View.OnClickListener {
    public final TimbreAdapter adapter;
    public final int position;
    public final ChatItemInfo info;

    @Override
    public void onClick(View view) {
        if (adapter.selectedPosition != position) {
            adapter.autoPlay = false;
            adapter.selectedId = info.getId();
            adapter.notifyDataSetChanged();
        }
    }

    public TimbreItemClickListener(
            TimbreAdapter adapter,
            int position,
            ChatItemInfo info
    ) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }
}

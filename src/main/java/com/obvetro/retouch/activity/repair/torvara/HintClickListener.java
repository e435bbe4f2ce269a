/*
 * Appends the tapped hint to the picture prompt in TorvaRaActivity: the current text is read, the
 * hint is added directly when the field is empty or after a comma otherwise, and the field is set
 * to the combined string.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.view.View;

public final class HintClickListener implements View.OnClickListener {
    public final HintAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        String hint = adapter.items.get(position);
        // The listener is cast to TorvaRaActivity, so the adapter only works with that activity.
        TorvaRaActivity activity = (TorvaRaActivity) adapter.listener;
        // 将提示词追加到已输入内容之后，用逗号分隔
        StringBuffer buffer = new StringBuffer();
        buffer.append(activity.picEdit.getText().toString());
        // Example: an empty field plus "sunset" gives "sunset", while "a cat" plus "sunset" gives
        // "a cat,sunset"; tapping the same hint again appends it a second time.
        if (buffer.toString().isEmpty()) {
            buffer.append(hint);
        } else {
            buffer.append(",");
            buffer.append(hint);
        }
        activity.picEdit.setText(buffer.toString());
    }

    public HintClickListener(HintAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}

/*
 * Handles a click by opening CustomCartoonActivity and passing the hosting activity's currentPath
 * as the extra_current_path extra. The path is read at click time, so it reflects any change made
 * to currentPath after the listener was created.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.content.Intent;
import android.view.View;

public final class OpenCustomCartoonListener implements View.OnClickListener {
    public final RepairNewCartoonActivity.CartoonAdapter adapter;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, CustomCartoonActivity.class);
        intent.putExtra("extra_current_path", this.adapter.activity.currentPath);
        this.adapter.activity.startActivity(intent);
    }

    public OpenCustomCartoonListener(RepairNewCartoonActivity.CartoonAdapter adapter) {
        this.adapter = adapter;
    }
}

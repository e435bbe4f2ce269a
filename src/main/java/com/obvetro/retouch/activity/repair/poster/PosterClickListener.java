/*
 * Opens BlessingPosterInfoActivity for one poster, putting the bean in the "info" extra that
 * initViews reads back. The adapter's callback must be a BlessingPosterActivity, since it is cast
 * to one to serve as the starting Context.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class PosterClickListener implements View.OnClickListener {
    public final BlessingPosterAdapter adapter;
    public final BlessingPosterBean bean;

    public PosterClickListener(BlessingPosterAdapter adapter, BlessingPosterBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Context context = (BlessingPosterActivity) adapter.callback;
        Intent intent = new Intent(context, BlessingPosterInfoActivity.class);
        intent.putExtra("info", bean);
        context.startActivity(intent);
    }
}

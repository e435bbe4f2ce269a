/*
 * Opens BlessingInfoActivity for one AIModel, passing it as the "info" extra. The adapter's
 * listener must be the BlessingPosterActivity, because the listener is cast to it and used as the
 * Context that starts the new screen.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.model.AIModel;

public final class AIModelClickListener implements View.OnClickListener {
    public final AIModelAdapter adapter;
    public final AIModel model;

    public AIModelClickListener(AIModelAdapter adapter, AIModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Context context = (BlessingPosterActivity) adapter.listener;
        Intent intent = new Intent(context, BlessingInfoActivity.class);
        intent.putExtra("info", model);
        context.startActivity(intent);
    }
}

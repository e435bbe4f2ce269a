/*
 * Opens NewWeddingDesActivity for a tapped wedding thumbnail, passing the model item as
 * "extra_data" and its local file path as "extra_path".
 */
package com.obvetro.retouch.activity.repair.wedding;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class WeddingItemClickListener implements View.OnClickListener {
    public final WeddingPicAdapter adapter;
    public final NewWeddingModelItem item;
    public final String path;

    public WeddingItemClickListener(WeddingPicAdapter weddingPicAdapter, NewWeddingModelItem newWeddingModelItem, String path) {
        this.adapter = weddingPicAdapter;
        this.item = newWeddingModelItem;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        WeddingPicAdapter.WeddingPicListener weddingPicListener = this.adapter.listener;
        NewWeddingModelItem newWeddingModelItem = this.item;
        String path = this.path;
        // The adapter's listener is cast to NewWeddingActivity and used as the launching Context,
        // so a listener of any other type throws ClassCastException.
        Context context = (NewWeddingActivity) weddingPicListener;
        Intent intent = new Intent(context, NewWeddingDesActivity.class);
        intent.putExtra("extra_data", newWeddingModelItem);
        // The path is set at bind time, whether or not the file exists yet.
        intent.putExtra("extra_path", path);
        context.startActivity(intent);
    }
}

/*
 * On a tap on one picture, opens PicViewActivity with the full list of picture URLs and the tapped
 * index, so the viewer can start at that picture and page through the rest.
 */
package com.obvetro.retouch.ui.view;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.PayPicsListenerBridge;
import com.obvetro.retouch.activity.repair.PicViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class PicViewClickListener implements View.OnClickListener {
    public final CommendPicsListView.PicsAdapter owner;
    public final int position;

    public PicViewClickListener(CommendPicsListView.PicsAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final CommendPicsListView.OnPicClickListener listener = owner.listView.listener;
        // The array is copied into an ArrayList because putStringArrayListExtra takes an
        // ArrayList, not an array.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(owner.listView.picUrls));
        // The list view's listener must be a PayPicsListenerBridge, or this cast throws
        // ClassCastException; its wrapped CommendAdapter supplies the activity that launches the
        // viewer.
        PayPicsListenerBridge bridge = (PayPicsListenerBridge) listener;
        PayActivity.CommendAdapter holder = bridge.listener;
        Intent intent = new Intent(holder.activity, PicViewActivity.class);
        intent.putStringArrayListExtra("path", list);
        intent.putExtra("position", position);
        holder.activity.startActivity(intent);
    }
}

/*
 * A tap on a page opens PicViewActivity. It passes a new ArrayList copy of all paths under "path"
 * and the bound page index under "position".
 */
package com.obvetro.retouch.activity.repair.painting;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.repair.PicViewActivity;

import java.util.ArrayList;

public final class OpenPicClickListener implements View.OnClickListener {
    private final com.obvetro.retouch.activity.repair.painting.CalreVexActivity.PaintingAdapter adapter;
    private final int position;


    OpenPicClickListener(com.obvetro.retouch.activity.repair.painting.CalreVexActivity.PaintingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    public void onClick(View it) {
        Intent intent = new Intent(this.adapter.activity, PicViewActivity.class);
        intent.putStringArrayListExtra("path", new ArrayList<>(this.adapter.activity.picPaths));
        intent.putExtra("position", this.position);
        this.adapter.activity.startActivity(intent);
    }

}

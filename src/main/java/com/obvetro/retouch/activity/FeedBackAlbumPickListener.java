/*
 * Opens AlbumActivity from the feedback screen's picture adapter, asking for one picture. The
 * result comes back under request code 11, which the feedback activity's result handling must
 * match.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.view.View;

public final class FeedBackAlbumPickListener implements View.OnClickListener {
    public final FeedBackActivity.PicAdapter holder;

    public FeedBackAlbumPickListener(FeedBackActivity.PicAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FeedBackActivity.PicAdapter adapter = holder;
        Intent intent = new Intent(adapter.activity, AlbumActivity.class);
        intent.putExtra("selectCount", 1);
        adapter.activity.startActivityForResult(intent, 11);
    }
}

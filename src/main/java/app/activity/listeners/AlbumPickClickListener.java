/*
 * Opens AlbumActivity from the feedback picture adapter with a selectCount of 1, and delivers its
 * result to FeedBackActivity under request code 11.
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.FeedBackActivity;

public class AlbumPickClickListener implements View.OnClickListener {
    public final FeedBackActivity.PicAdapter adapter;

    public AlbumPickClickListener(FeedBackActivity.PicAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, AlbumActivity.class);
        intent.putExtra("selectCount", 1);
        this.adapter.activity.startActivityForResult(intent, 11);
    }
}

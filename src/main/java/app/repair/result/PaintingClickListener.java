/*
 * Opens the full-screen viewer for a tapped page. It passes a fresh copy of the fragment's path
 * list and the position captured when the page was bound, so the viewer starts on that image.
 */
package app.repair.result;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.repair.PicViewActivity;

import java.util.ArrayList;

public final class PaintingClickListener implements View.OnClickListener {


    public final ResultFragment.PaintingAdapter adapter;
    public final int position;

    public PaintingClickListener(ResultFragment.PaintingAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.fragment.activity, PicViewActivity.class);
        i.putStringArrayListExtra("path", new ArrayList<>(adapter.fragment.paths));
        i.putExtra("position", position);
        adapter.fragment.startActivity(i);


    }

}

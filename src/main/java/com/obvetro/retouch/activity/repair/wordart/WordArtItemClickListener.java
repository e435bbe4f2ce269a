/*
 * Click handler for a template tile: it records the tile's bound position as the activity's
 * selectedIndex and redraws the whole grid, so the old tile loses its border and the new one gains
 * it.
 */
package com.obvetro.retouch.activity.repair.wordart;

import android.view.View;

public final class WordArtItemClickListener implements View.OnClickListener {
    public final WordArtActivity.WordArtModelAdapter adapter;
    public final int position;

    public WordArtItemClickListener(WordArtActivity.WordArtModelAdapter wordArtModelAdapter, int position) {
        this.adapter = wordArtModelAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        WordArtActivity.WordArtModelAdapter wordArtModelAdapter = this.adapter;
        wordArtModelAdapter.activity.selectedIndex = this.position;
        wordArtModelAdapter.notifyDataSetChanged();
    }
}

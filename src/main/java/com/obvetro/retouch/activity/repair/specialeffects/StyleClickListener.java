/*
 * Handles a tap on one AiStyleAdapter item. Tapping the already selected item does nothing; any
 * other item scrolls smoothly from the old position to the new one, becomes selected and is shown
 * by the activity.
 */
package com.obvetro.retouch.activity.repair.specialeffects;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class StyleClickListener implements View.OnClickListener {
  public final AiStyleAdapter owner;
  public final int position;

  public StyleClickListener(AiStyleAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
  }
  @Override
  public void onClick(View v) {
    int oldPosition = owner.selectedPosition;
    if (oldPosition != position) {
      owner.layoutManager.smoothScrollBetween(owner.recyclerView, new RecyclerView.State(),
          oldPosition, position);
      owner.selectedPosition = position;
      ((AiSpecialEffectsDesActivity) owner.listener).showStyle(owner.styles.get(position));
      // Rebinds all rows, so both the old and new rows redraw their selected state.
      owner.notifyDataSetChanged();
    }
  }
}

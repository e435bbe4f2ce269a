/*
 * Handles a click on the fixed first clothes row. When that row is not already selected, it
 * scrolls from the old selection to it, marks it selected and has the activity apply an empty
 * source path.
 */
package ui.idphoto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.IDPhotoActivity;

public final class AdjustItemClickListener implements View.OnClickListener
{
  public final int position;
  public final ClothesAdapter adapter;

  @Override
  public void onClick(View v)
  {
    // Equal indices mean the row is already selected, so the click does nothing.
    int position1 = adapter.selectedIndex;
    int position2 = position;
    if (position1 != position2)
    {
      adapter.layoutManager.smoothScrollBetween(adapter.recyclerView, new RecyclerView.State(), position1, position2);
      adapter.selectedIndex = position2;
      ((IDPhotoActivity)adapter.listener).applySourcePath("");
    }
  }

  public AdjustItemClickListener(ClothesAdapter item, int a)
  {
    adapter = item;
    position = a;
  }
}

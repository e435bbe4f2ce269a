/*
 * Handles a click on a clothes thumbnail. When its position differs from the adapter's
 * selectedIndex, it scrolls from the old position to this one, records the new selection and
 * passes the bean's clothes id to the activity as the source path; a click on the selected row
 * does nothing.
 */
package ui.idphoto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.IDPhotoActivity;
import com.obvetro.retouch.activity.repair.idphoto.ClothesItemBean;

public final class ClothesItemClickListener implements View.OnClickListener
{
  public final int position;
  public final ClothesItemBean clothes;

  @Override
  public void onClick(View v)
  {
    int prev = adapter.selectedIndex;
    int newPos = position;
    if (prev != newPos)
    {
      adapter.layoutManager.smoothScrollBetween(adapter.recyclerView, new RecyclerView.State(), prev, newPos);
      adapter.selectedIndex = newPos;
      ((IDPhotoActivity)adapter.listener).applySourcePath(clothes.getClothesId());
    }
  }

  public ClothesItemClickListener(ClothesAdapter a, int pos, ClothesItemBean item)
  {
    adapter = a;
    position = pos;
    clothes = item;

  }

  public final ClothesAdapter adapter;

}

/*
 * Shows a row of adjustment items, each with an icon, a name and a numeric value, and keeps one of
 * them selected in step with a shared seek bar. A full bind shows the selected row with its
 * background and value and every other row with its icon. A click scrolls the list through the
 * layout manager, moves the selection, loads the item's value into the seek bar and rebinds the
 * old and new rows. updateSelectedValue writes a new value into the selected item and asks for a
 * payload rebind, which the three-argument onBindViewHolder turns into an update of the value text
 * alone.
 */
package ui.idphoto;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageUtils2;

public final class AdjustAdapter extends RecyclerView.Adapter
{
  /**
   * Read by position on each bind and click, so its order fixes the positions that
   * selectedPosition refers to.
   */
  public List<AdjustItem> items = new ArrayList<>();
  /**
   * Index into items of the one selected row. It starts at 0, so the first item is selected before
   * any click, and only clicks on bound rows change it.
   */
  public int selectedPosition = 0;
  public final SeekBar seekBar;
  public final CenterLayoutManager layoutManager;
  public final RecyclerView recyclerView;

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType)
  {
    View view = ViewHelpers.inflate(group, R.layout.item_id_photo, group, false);
    AdjustViewHolder holder = new AdjustViewHolder(view);
    GradientDrawable backgroundDrawable = ImageUtils2.createGradientDrawable(0xffeeeeee);
    View bs = holder.backgroundView;
    bs.setBackground(backgroundDrawable);

    int normalColor = 0xff929292;
    // Unselected name text is grey. -16777216 is 0xff000000, opaque black, and is used when the
    // view is in the selected state.
    ColorStateList colors = ImageUtils2.createColorStateList(normalColor, -16777216, android.R.attr.state_selected);
    TextView tv = holder.nameView;

    tv.setTextColor(colors);

    float textSize = 2.5f;
    // The text is 2.5 millimetres high.
    tv.setTextSize(TypedValue.COMPLEX_UNIT_MM, textSize);
    return holder;
  }

  /**
   * Full bind: builds a selector icon from the item's resource, then sets the visibility of the
   * icon, background and value, the value text and the name from whether this position is the
   * selected one.
   */
  public final void onBindViewHolder(AdjustViewHolder holder, int position)
  {
    AdjustItem item = items.get(position);
    int drawableRes = item.iconRes;
    StateListDrawable iconDrawable = ImageUtils2.createSelectorDrawable(
        0xff929292,
        0xff090909,
        drawableRes, drawableRes,
        android.R.attr.state_selected
    );

    ImageView iconView = holder.iconView;
    iconView.setImageDrawable(iconDrawable);
    boolean selected = selectedPosition == position;

    iconView.setSelected(selected);
    // The selected item hides its icon and shows the
    // background and value. Unselected items do the reverse.
    int visibility = View.GONE;

    int vis;
    if (selectedPosition == position)
    {
      vis = visibility;
    }
    else
    {
      vis = View.VISIBLE;
    }
    iconView.setVisibility(vis);
    if (selectedPosition == position)
    {
      vis = View.VISIBLE;
    }
    else
    {
      vis = View.GONE;
    }
    holder.backgroundView.setVisibility(vis);
    if (selectedPosition == position)
    {
      visibility = View.VISIBLE;
    }
    // visibility stays GONE for unselected rows and becomes VISIBLE only for the selected one, so
    // the value text follows the background. Example: with selectedPosition 2, row 2 hides its
    // icon and shows its background and value, while row 0 shows only its icon.
    holder.valueView.setVisibility(visibility);
    int val = item.value;
    holder.valueView.setText(String.valueOf(val));
    holder.nameView.setText(item.label);
    holder.nameView.setSelected(selectedPosition == position);

    // position is captured at bind time. The seek bar receives the item's current value when
    // clicked.
    holder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // previous must be read before selectedPosition changes, both as the scroll start and to
        // rebind the old row so it loses its selected look.
        int previous = selectedPosition;
        layoutManager.smoothScrollBetween(recyclerView, new RecyclerView.State(), previous, position);
        selectedPosition = position;
        // Reads the item at click time, so the seek bar gets the value as it stands now, including
        // any value written by updateSelectedValue.
        seekBar.setProgress(items.get(position).value);
        // Both rows are rebound without a payload, so each goes through the full bind. Clicking
        // the row that is already selected rebinds it twice.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(previous);
      }
    });
  }

  /**
   * Stores value in the selected item. Does nothing when the list is empty or selectedPosition is
   * past its end, for example selectedPosition 3 with 2 items.
   */
  public final void updateSelectedValue(int value)
  {
    if (!items.isEmpty())
    {
      int size = items.size();
      int selected = selectedPosition;
      if (size > selected)
      {
        items.get(selected).value = value;
        // Payload marks a value-only refresh of the selected item
        notifyItemChanged(selectedPosition, "asdqwe");
      }
    }
  }

  /**
   * Casts to AdjustViewHolder, the only holder type onCreateViewHolder returns.
   */
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holderView, int position)
  {
    onBindViewHolder((AdjustViewHolder)holderView, position);
  }

  /**
   * A non-empty payload list means only the value changed. A partial update leaves the other views
   * and the click listener as the last full bind set them.
   */
  @Override
  public final void onBindViewHolder(
      @NonNull RecyclerView.ViewHolder holderView,
      int position,
      @NonNull List payloads)
  {
    AdjustViewHolder holder = (AdjustViewHolder)holderView;
    if (payloads.isEmpty())
    {
      onBindViewHolder(holder, position);
    }
    else if (selectedPosition == position)
    {
      TextView valueView = holder.valueView;
      // Rewrites only the value text from the item's current value, with an empty suffix.
      ViewHelpers.setTextWithSuffix(new StringBuilder(), items.get(position).value, "", valueView);
    }
  }

  @Override
  public final int getItemCount()
  {
    return items.size();
  }

  public AdjustAdapter(SeekBar seekBar, CenterLayoutManager layoutManager, RecyclerView recyclerView)
  {
    this.seekBar = seekBar;
    this.layoutManager = layoutManager;
    this.recyclerView = recyclerView;
  }

  public final class AdjustViewHolder extends RecyclerView.ViewHolder
  {
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView valueView;
    public final View backgroundView;

    public AdjustViewHolder(View view)
    {
      super(view);
      this.iconView = (ImageView)view.findViewById(R.id.iv);
      this.nameView = (TextView)view.findViewById(R.id.tv_name);
      this.valueView = (TextView)view.findViewById(R.id.tv_value);
      this.backgroundView = view.findViewById(R.id.v_bg);
    }
  }
}

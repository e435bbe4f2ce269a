/*
 * Handles a tap on one history swatch by making it the selection and loading its color into the
 * picker view.
 */
package app.picker;

import android.view.View;

import com.obvetro.retouch.model.SelectColorBean;

public final class ColorItemClickListener implements View.OnClickListener {
    public final ColorAdapter adapter;
    public final int position;
    public final SelectColorBean colorBean;

    public ColorItemClickListener(ColorAdapter adapter, int position, SelectColorBean colorBean) {
        this.adapter = adapter;
        this.position = position;
        this.colorBean = colorBean;
    }

    @Override
    public void onClick(View view) {
        // Tapping the swatch that is already selected does nothing. Otherwise the picker is
        // reached through the adapter's listener, and every row is rebound to move the highlight.
        if (adapter.selectedIndex != position) {
            adapter.selectedIndex = position;
            ((PickerColorSetter) adapter.listener).picker.setInitialColor(colorBean.getColor());
            adapter.notifyDataSetChanged();
        }
    }
}

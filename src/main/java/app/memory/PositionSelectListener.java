/*
 * A click handler that makes its bound row the adapter's single selected row.
 */
package app.memory;

import android.view.View;

public final class PositionSelectListener implements View.OnClickListener {

    public final CloudStorageAdapter adapter;
    public final int position;

    public PositionSelectListener(CloudStorageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Tapping the row that is already selected does nothing. Otherwise, the full refresh
        // rebinds every row, which clears the old row's icon and sets the new one.
        if (adapter.selectedPosition != this.position) {
            CloudStorageAdapter adapter = this.adapter;
            adapter.selectedPosition = this.position;
            adapter.notifyDataSetChanged();
        }
    }
}

package app.editor.tabs;

import android.view.View;

/**
 * Selecting the current result does nothing. Any other position moves the selection and rebinds
 * all rows.
 */
public final class ResultClickListener implements View.OnClickListener {

    public final RepairResultAdapter adapter;
    public final int position;

    public ResultClickListener(RepairResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        RepairResultAdapter resultAdapter = adapter;
        if (resultAdapter.selectedPosition != position) {
            resultAdapter.selectedPosition = position;
            resultAdapter.notifyDataSetChanged();
        }

    }
}

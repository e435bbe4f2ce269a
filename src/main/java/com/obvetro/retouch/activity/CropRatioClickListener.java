/*
 * Handles a tap on one entry of the crop activity's aspect-ratio list. It records the old and new
 * positions in CenterLayoutManager's static fields, scrolls to the tapped entry and stores it as
 * selectedIndex. It then rebinds the list and sets the crop view's aspect ratio and hint text from
 * that index.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.ui.CenterLayoutManager;

public final class CropRatioClickListener implements View.OnClickListener {

    // reference to host instance
    public final CropActivity.ScaleAdapter adapter;
    public final int position;

    public CropRatioClickListener(CropActivity.ScaleAdapter adapter,
                                  int position
    ) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        CenterLayoutManager layoutManager = adapter.activity.layoutManager;
        RecyclerView recyclerView = adapter.activity.scaleList;
        // These are static fields, so every CenterLayoutManager shares them; they hold the
        // previous and tapped positions before smoothScrollToPosition is called.
        CenterLayoutManager.fromPosition = adapter.activity.selectedIndex;
        CenterLayoutManager.toPosition = position;
        layoutManager.smoothScrollToPosition(recyclerView, position);
        adapter.activity.selectedIndex = position;
        // Rebinds all rows after selectedIndex changes.
        adapter.notifyDataSetChanged();

        // Index 0 is free-form: it unlocks the ratio and asks the view to reset its frame at the
        // next layout. Indices 1 to 6 lock a width-to-height ratio. For example, index 2 is 21f /
        // 42f, which is 0.5, index 4 is 3f / 4f, which is 0.75, and index 6 is 9f / 16f, which is
        // 0.5625. Any other index leaves the crop view unchanged.
        switch (adapter.activity.selectedIndex) {
            case 0:
                // The flag is set before requestLayout so the coming layout pass sees it.
                adapter.activity.cropImageView.resetOnLayout = true;
                adapter.activity.cropImageView.requestLayout();
                adapter.activity.cropImageView.setFixedAspectRatio(false);
                break;
            case 1:
                adapter.activity.cropImageView.setFixedAspectRatio(true);
                adapter.activity.cropImageView.setAspectRatio(1f, 1f);
                break;
            case 2:
                adapter.activity.cropImageView.setFixedAspectRatio(true);
                adapter.activity.cropImageView.setAspectRatio(21f / 42f, 1f);
                break;
            case 3:
                adapter.activity.cropImageView.setFixedAspectRatio(true);
                adapter.activity.cropImageView.setAspectRatio(1.33f, 1f);
                break;
            case 4:
                adapter.activity.cropImageView.setFixedAspectRatio(true);
                adapter.activity.cropImageView.setAspectRatio(3f / 4f, 1f);
                break;
            case 5:
                adapter.activity.cropImageView.setFixedAspectRatio(true);
                adapter.activity.cropImageView.setAspectRatio(1.7f, 1f);
                break;
            case 6:
                adapter.activity.cropImageView.setFixedAspectRatio(true);
                adapter.activity.cropImageView.setAspectRatio(9f / 16f, 1f);
            default:
                break;
        }

        // selectedIndex was just set to position, so the last branch runs only when the tapped
        // position is -1.
        if (adapter.activity.selectedIndex != -1) {
            if(adapter.activity.selectedIndex == 0){
                adapter.activity.tipText.setText("* 可拖拽边角调整照片尺寸 *");
            } else {
                adapter.activity.tipText.setText("* 可拖动边框进行裁剪 *");
            }
        } else {
            adapter.activity.tipText.setText("* 可拖拽黄色圆点更改照片边角 *");
        }
    }
}

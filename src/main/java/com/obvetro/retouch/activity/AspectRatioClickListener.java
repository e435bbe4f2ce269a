/*
 * Handles a tap on one crop-ratio row. It scrolls the ratio list toward the tapped row, makes that
 * row the selected position and redraws the list. It then clears the custom-layout selection, sets
 * the crop image view to that position's ratio and refreshes the tip text. All of this state lives
 * on the owning activity, which it shares with the adapter that created this listener.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import com.obvetro.retouch.ui.CenterLayoutManager;

/**
 * CropAddArbitrarilyActivity - 裁剪方式选择适配器内部点击监听器
 * 作用：处理裁剪比例列表项点击事件，切换选中状态并应用对应的裁剪比例
 * 包含：AspectRatioClickListener
 */
public final class AspectRatioClickListener implements View.OnClickListener {
    public final CropAddArbitrarilyActivity.CropRatioAdapter adapter;
    public final int position;

    public AspectRatioClickListener(CropAddArbitrarilyActivity.CropRatioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CropAddArbitrarilyActivity activity = adapter.owner;
        // 记录滚动的起止位置，再把选中项滚动到中间
        CenterLayoutManager.fromPosition = activity.selectPosition;
        CenterLayoutManager.toPosition = position;
        activity.layoutManager.smoothScrollToPosition(activity.ratioRecycler, position);
        // Updated before notifyDataSetChanged so that rows rebind against the new selection.
        activity.selectPosition = position;
        adapter.notifyDataSetChanged();
        activity.customizeLayout.setSelected(false);
        // Each case shows imageView and hides cropView. Ratios are width to height: 0.5625 is 9 to
        // 16 and 0.75 is 3 to 4. Positions above 6 change neither the views nor the ratio.
        switch (activity.selectPosition) {
            case 0:
                activity.imageView.setVisibility(View.VISIBLE);
                activity.cropView.setVisibility(View.GONE);
                // Position 0 is the free ratio: the view is asked to reset on its next layout, and
                // the fixed ratio is turned off.
                activity.imageView.resetOnLayout = true;
                activity.imageView.requestLayout();
                activity.imageView.setFixedAspectRatio(false);
                break;
            case 1:
                activity.imageView.setVisibility(View.VISIBLE);
                activity.cropView.setVisibility(View.GONE);
                activity.imageView.setFixedAspectRatio(true);
                activity.imageView.setAspectRatio(1.0f, 1.0f);
                break;
            case 2:
                activity.imageView.setVisibility(View.VISIBLE);
                activity.cropView.setVisibility(View.GONE);
                activity.imageView.setFixedAspectRatio(true);
                activity.imageView.setAspectRatio(0.5f, 1.0f);
                break;
            case 3:
                activity.imageView.setVisibility(View.VISIBLE);
                activity.cropView.setVisibility(View.GONE);
                activity.imageView.setFixedAspectRatio(true);
                activity.imageView.setAspectRatio(1.33f, 1.0f);
                break;
            case 4:
                activity.imageView.setVisibility(View.VISIBLE);
                activity.cropView.setVisibility(View.GONE);
                activity.imageView.setFixedAspectRatio(true);
                activity.imageView.setAspectRatio(0.75f, 1.0f);
                break;
            case 5:
                activity.imageView.setVisibility(View.VISIBLE);
                activity.cropView.setVisibility(View.GONE);
                activity.imageView.setFixedAspectRatio(true);
                activity.imageView.setAspectRatio(1.7f, 1.0f);
                break;
            case 6:
                activity.imageView.setVisibility(View.VISIBLE);
                activity.cropView.setVisibility(View.GONE);
                activity.imageView.setFixedAspectRatio(true);
                activity.imageView.setAspectRatio(0.5625f, 1.0f);
                break;
            default:
                break;
        }
        // Runs for every position, including those the switch leaves unhandled.
        activity.updateTipText();
    }
}

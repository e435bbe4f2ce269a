/*
 * Ties the adjustment slider to the live preview. Each progress change rebuilds the whole filter
 * chain on the GPU preview. Releasing the slider renders the filtered bitmap into the photo wall
 * at the chosen size's width-to-height ratio.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.obvetro.retouch.ui.PhotoWallView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import ui.idphoto.AdjustItem;
import filter.FilterFactory;

/**
 * IDPhotoActivity - 滤镜强度滑块监听器
 * 作用：监听滑块拖动事件，实时更新滤镜效果，并在停止拖动时更新照片墙
 * 包含：onProgressChanged、onStartTrackingTouch、onStopTrackingTouch
 */
public final class FilterSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final IDPhotoActivity activity;

    public FilterSeekBarListener(IDPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.sizeAdapter.updateSelectedValue(progress);
        // 基础滤镜加上每个调节项对应的滤镜
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(activity.filter);
        for (int i = 0; i < activity.sizeAdapter.getItemCount(); i++) {
            AdjustItem item = activity.sizeAdapter.items.get(i);
            filterGroup.addFilter(FilterFactory.create(item.value, item.type));
        }
        activity.gpuImageView.setFilter(filterGroup);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The 1.f factor forces float division; with integer sizes 2 and 3 the ratio is 0.667
        // instead of 0.
        float single = IDPhotoActivity.getSizeWidth(activity.sizeType) * 1.f / IDPhotoActivity.getSizeHeight(activity.sizeType);
        PhotoWallView view = activity.photoWallView;
        Bitmap bitmapWithFilterApplied = activity.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        view.aspectRatio = single;
        view.bitmap = bitmapWithFilterApplied;
        // Cleared so that no scaled copy of the previous bitmap is kept alongside the new one.
        view.scaledBitmap = null;
        view.requestLayout();
    }
}

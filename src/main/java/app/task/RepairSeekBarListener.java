/*
 * Drives live adjustment of the current image from a seek bar. Touch start checks that an image
 * exists and no task is running, then switches the activity to the GPU preview and loads the image
 * into it. Each progress change stores the value on the selected adjust item and rebuilds the
 * filter group. Release renders the filtered bitmap, saves it as a PNG and records it in the
 * activity's undo history.
 */
package app.task;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;

import java.io.File;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import ui.idphoto.AdjustItem;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import filter.FilterFactory;
import app.util.FileUtils;
import app.util.ImageUtils2;

public final class RepairSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final  AllPicEditPanel panel;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // These are the same two guards as touch start, without the toast, so dragging does
        // nothing while there is no image or a task is running.
        if (TextUtils.isEmpty(panel.activity.getCurrentPath(-1, true)) || VipText.autoRenewEnabled) {
            return;
        }

        panel.adjustAdapter.updateSelectedValue(progress);

        AllPicActivity activity = panel.activity;
        // The group is rebuilt from scratch on every change. It holds the default filter plus one
        // filter per adjust item, so all current values are applied together.
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(activity.defaultFilter);
        for (int i = 0; i < ((AllPicEditPanel) activity.presenter).adjustAdapter.getItemCount(); i++) {
            AdjustItem item = ((AllPicEditPanel) activity.presenter).adjustAdapter.items.get(i);
            int type = item.type;
            filterGroup.addFilter(FilterFactory.create(item.value, type));
        }

        activity.gpuImageView.setFilter(filterGroup);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (TextUtils.isEmpty(panel.activity.getCurrentPath(-1,true))) {
            ToastHelper.showToast("当前无图片可制作~");
            return;
        }
        if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
            return;
        }
        AllPicActivity activity = panel.activity;
        // 准备滤镜调整
        activity.beautifyLayout.setVisibility(View.VISIBLE);
        // 隐藏其他UI元素
        activity.scrollView.setVisibility(View.GONE);
        activity.zoomImageView.setVisibility(View.GONE);
        activity.contrastView.setVisibility(View.GONE);
        activity.cartoonRecycler.setVisibility(View.GONE);
        activity.imgBgLayout.setVisibility(View.GONE);

        // The image is reloaded only when currentType is not -1. At -1 the preview keeps the image
        // it already shows.
        if (activity.currentType != -1) {
            // 如果已有处理后的图片，则在新图片上应用滤镜
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(activity.getCurrentPath(-1,true));
            activity.gpuImageView.setImage(bitmap);
            return;
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (TextUtils.isEmpty(panel.activity.getCurrentPath(-1,true))|| VipText.autoRenewEnabled) {
            return;
        }
        AllPicActivity activity2 = panel.activity;

        activity2.beautifyBitmap = activity2.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", -1);
        String originalPath = activity2.getCurrentPath(-1,true);

        // The output goes into the external repaired directory, named by timeStampedName with a
        // .png suffix.
        String newResultPath = new File(FileUtils.getExternalAppDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, activity2.beautifyBitmap, newResultPath);

        map.put("originalPath", originalPath);
        map.put("resultPath", newResultPath);
        // A fresh edit is inserted after the current history position and advances historyIndex.
        // If the last step was already an adjustment (type -1), that entry is replaced, so
        // repeated slider drags stay a single undo step.
        if (activity2.currentType != -1) {
            activity2.history.add(++activity2.historyIndex, map);
        } else {
            activity2.history.set(activity2.historyIndex, map);
        }
        activity2.currentType = -1;
        activity2.undoView.setImageResource(R.mipmap.revoke_white_icon);
        activity2.undoView.setEnabled(true);
    }

    public RepairSeekBarListener(AllPicEditPanel allPicEditPanel) {
        this.panel = allPicEditPanel;
    }
}

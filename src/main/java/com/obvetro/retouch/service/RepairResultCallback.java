/*
 * Finishes a video repair started from RepairObserver. It records a RepairedPIC row with
 * resourceType 1 whatever the outcome, then shows a success or failure toast, cancels and clears
 * RepairTask.asyncTask, and stops VideoRepairService.
 */
package com.obvetro.retouch.service;

import android.content.Intent;
import android.os.AsyncTask;

import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import app.data.RetouchDao;
import app.ai.state.ToastHelper;

import repair.RepairTask;

public final class RepairResultCallback implements RepairTask.TaskCallback {

    public final String originalPath;
    public RepairResultCallback(String originalPath){
        this.originalPath=originalPath;
    }
    @Override
    public final void onResult(String path) {
        // The row is inserted even when path is null, so a failed repair is still recorded
        // together with its original path.
        RepairedPIC bean = new RepairedPIC();
        bean.setCreateTime(System.currentTimeMillis());
        bean.setUpdateTime(System.currentTimeMillis());
        bean.setPath(path);
        bean.setBitmap_width(0);
        bean.setBitmap_height(0);
        bean.setOriginal_path(originalPath);
        bean.setResourceType(1);
        RetouchDao.getInstance().insertRepairedPic(bean);
        if (path != null) {
            ToastHelper.showToast("视频修复成功,请前往历史记录中查看");
        } else {
            ToastHelper.showToast("视频修复失败,请前往历史记录中重新修复");
        }
        AsyncTask task = RepairTask.asyncTask;
        if (task != null) {
            task.cancel(true);
            RepairTask.asyncTask = null;
        }
        RetouchApp.instance.stopService(new Intent(RetouchApp.instance, VideoRepairService.class));
    }
}

/*
 * Finishes a type-1 repair started by VideoRepairService. On success it writes the result path
 * into the REPAIRED_PIC row whose id came with the starting intent, and it shows a toast in either
 * case. It then cancels and clears the shared RepairTask.asyncTask and stops VideoRepairService.
 */
package com.obvetro.retouch.service;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;

import com.obvetro.retouch.client.RetouchApp;

import app.data.RetouchDao;
import app.ai.state.ToastHelper;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import repair.RepairTask;

public final class IntentRepairCallback implements RepairTask.TaskCallback {

    public final Intent intent;

    public IntentRepairCallback(Intent intent){
        this.intent=intent;
    }
    @Override
    public final void onResult(String path) {
        if (path != null) {
            RetouchDao dao = RetouchDao.getInstance();
            // A missing "id" extra gives 0, so the update then targets the row with id 0.
            int id = intent.getIntExtra("id", 0);
            ContentValues values = new ContentValues();
            values.put("path", path);
            String whereClause = CacheAndStringHelpers.withSuffix("id", "  = ? ");
            String[] whereArgs = {CacheAndStringHelpers.withSuffix(id, "")};
            dao.database.update("REPAIRED_PIC", values, whereClause, whereArgs);
            ToastHelper.showToast("视频修复成功,请前往历史记录中查看");

        } else {
            // On failure no row is changed, so the row keeps its previous path.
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

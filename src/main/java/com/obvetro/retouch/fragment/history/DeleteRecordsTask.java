/*
 * Deletes each record in the fragment's selectedPics through RepairedPicCleaner. It reaches the
 * fragment through the confirm callback, then posts message 5 so the fragment's handler closes the
 * deleting dialog, leaves manage mode and reloads.
 */
package com.obvetro.retouch.fragment.history;

import com.obvetro.retouch.model.RepairedPIC;

import java.util.ArrayList;

import app.user.RepairedPicCleaner;

public final class DeleteRecordsTask implements Runnable {
    public final DeleteConfirmCallback callback;

    public DeleteRecordsTask(DeleteConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RepairedPicCleaner repairedPicCleaner = RepairedPicCleaner.getInstance();
        ArrayList<RepairedPIC> list = callback.fragment.selectedPics;
        for (RepairedPIC pic : list) {
            repairedPicCleaner.deleteRepairedPic(pic);
        }
        callback.fragment.handler.sendEmptyMessage(5);
    }
}

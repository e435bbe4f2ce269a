package com.obvetro.retouch.service;

import android.util.Log;

import repair.RepairTask;

import x8.c_2;

import z8.b_2;

/**
 * Observer for the cut step. Each emitted path starts a repair and replaces currentTask.
 */
public final class RepairObserver implements c_2 {

    // Completion of the cut stream.
    @Override
    public final void a() {
    }

    @Override
    public final void onError(Throwable throwable) {
        // Errors are only printed, so no repair starts and no toast appears.
        throwable.printStackTrace();
    }

    // Receives the path of the cut video and starts the repair.
    @Override
    public final void f(Object o) {
        // The emitted item must be a String, or this cast throws.
        String path = (String) o;
        VideoRepairService.currentTask = new RepairTask(path, new RepairResultCallback(path));
        VideoRepairService.currentTask.execute();
    }

    // Subscription started.
    @Override
    public final void e(b_2 disposable) {
        Log.i("VideoRepairServiceLog", "onSubscribe: " + disposable.toString());
    }
}

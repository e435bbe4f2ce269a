package com.obvetro.retouch.service;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import repair.RepairTask;

/**
 * Observer for the cut step. Each emitted path starts a repair and replaces currentTask.
 */
public final class RepairObserver implements Observer<Object> {

    // Completion of the cut stream.
    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable throwable) {
        // Errors are only printed, so no repair starts and no toast appears.
        throwable.printStackTrace();
    }

    // Receives the path of the cut video and starts the repair.
    @Override
    public final void onNext(Object o) {
        // The emitted item must be a String, or this cast throws.
        String path = (String) o;
        VideoRepairService.currentTask = new RepairTask(path, new RepairResultCallback(path));
        VideoRepairService.currentTask.execute();
    }

    // Subscription started.
    @Override
    public final void onSubscribe(Disposable disposable) {
        Log.i("VideoRepairServiceLog", "onSubscribe: " + disposable.toString());
    }
}

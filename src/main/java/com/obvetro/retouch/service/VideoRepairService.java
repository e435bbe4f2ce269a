/*
 * Runs video repairs chosen by the "type" extra, which defaults to 0. Type 0 passes the video at
 * "path" to OnSubscribe with a new output file under "videocut" and runs it on an RxJava io
 * thread. The emitted path reaches RepairObserver on the main thread, and RepairObserver starts a
 * RepairTask with RepairResultCallback. Type 1 repairs "path" directly with an
 * IntentRepairCallback tied to the intent. Both callbacks stop this service when they finish.
 */
package com.obvetro.retouch.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.StringHelpers;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import repair.RepairTask;
import app.util.FileUtils;
import app.image.OnSubscribe;

import java.io.File;

public class VideoRepairService extends Service {
    /**
     * Holds the latest RepairTask from either branch; RepairObserver also writes it, and a new
     * start replaces the reference without stopping the earlier task.
     */
    public static RepairTask currentTask;

    @Override
    public final void onCreate() {
        super.onCreate();

    }

    /**
     * The output file of the latest cut in the "videocut" directory; each type-0 start gets a new
     * one, named by the time and its start id.
     */
    public File outputFile = new File(FileUtils.getExternalAppDir("videocut"), StringHelpers.timeStampedName(new StringBuilder(), ".mp4"));

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service; in that case nothing is
        // started.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        int type=intent.getIntExtra("type",0);
        switch (type){
            case 0:
                String videoPath=intent.getStringExtra("path");
                // The startId suffix keeps the file names of different starts apart even when the
                // rest of the name matches.
                outputFile = new File(FileUtils.getExternalAppDir("videocut"), StringHelpers.timeStampedName(new StringBuilder(), "_" + startId + ".mp4"));
                OnSubscribe source = new OnSubscribe(0, 0, videoPath, outputFile.getPath());
                Observable<String> created = Observable.create(source);
                Scheduler workScheduler = Schedulers.io();
                // These null and size checks throw before anything is subscribed.
                if (workScheduler == null) {
                    throw new NullPointerException("scheduler is null");
                }
                Observable<String> subscribed = created.subscribeOn(workScheduler);
                Scheduler mainScheduler = AndroidSchedulers.mainThread();
                if (mainScheduler == null) {
                    throw new NullPointerException("scheduler == null");
                }
                int bufferSize = Observable.bufferSize();
                if (bufferSize <= 0) {
                    throw new IllegalArgumentException(android.support.v4.media.FileAndLevelHelpers.concat("bufferSize > 0 required but it was ",
                            bufferSize));
                }
                // With delayError set to false, an error can reach the observer ahead of items
                // still buffered for the main thread.
                subscribed.observeOn(mainScheduler, false, bufferSize).subscribe(new RepairObserver());
                break;
            case 1:
                String path=intent.getStringExtra("path");
                // A null path starts no task, so no callback runs to stop the service.
                if(path!=null){
                    currentTask=new RepairTask(path,new IntentRepairCallback(intent));
                    currentTask.execute();
                }
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }



}

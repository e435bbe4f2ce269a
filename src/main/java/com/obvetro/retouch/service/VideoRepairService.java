package com.obvetro.retouch.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.i_2;

import androidx.annotation.Nullable;

import rx.operator.b_2;
import rx.operator.c_2;

import repair.RepairTask;
import app.util.FileUtils;
import app.image.OnSubscribe;

import java.io.File;

import x8.d_2;

public class VideoRepairService extends Service {
    /**
     * Shared with the callbacks and observer, which replace it whenever a repair starts.
     */
    public static RepairTask currentTask;

    @Override
    public final void onCreate() {
        super.onCreate();

    }

    /**
     * One output file per service instance in the "videocut" directory, fixed when the service is
     * constructed.
     */
    public final File outputFile = new File(FileUtils.getExternalAppDir("videocut"), i_2.h(new StringBuilder(), ".mp4"));

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        int type=intent.getIntExtra("type",0);
        // Type 0 cuts the video and then repairs it through RepairObserver. Type 1 repairs the
        // given path directly and updates an existing row. Other values do nothing.
        switch (type){
            case 0:
                String videoPath=intent.getStringExtra("path");
                OnSubscribe source = new OnSubscribe(0, 0, videoPath, outputFile.getPath());
                b_2 created = new b_2<>(source);
                // A null scheduler or a non-positive buffer size throws before anything
                // subscribes.
                d_2 workScheduler = k9.a_2.a;
                if (workScheduler == null) {
                    throw new NullPointerException("scheduler is null");
                }
                f9.d_2 subscribed = new f9.d_2<>(created, workScheduler);
                y8.b_2 mainScheduler = y8.a_2.a;
                if (mainScheduler == null) {
                    throw new NullPointerException("scheduler == null");
                }
                int bufferSize = x8.a_2.a;
                if (bufferSize <= 0) {
                    throw new IllegalArgumentException(android.support.v4.media.a_2.e("bufferSize > 0 required but it was ",
                            bufferSize));
                }
                new c_2<>(subscribed, mainScheduler, bufferSize).d(new RepairObserver());
                break;
            case 1:
                String path=intent.getStringExtra("path");
                // Type 1 without a path is ignored.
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

/*
 * Application subclass that becomes the process-wide uncaught exception handler, tracks live
 * activities and the resumed one, and caps the font scale on every Resources lookup. onCreate
 * stores the instance and the earlier default handler, which later crash handling relies on. On a
 * crash, the stack trace is turned into text and queued on TaskExecutor as a CrashLogUploader.
 * Control then passes to the earlier handler, or the process is killed. exitApp finishes each
 * tracked activity and ends the process with status 0.
 */
package com.obvetro.retouch.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedList;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;

import app.util.AppPreferences;
import app.util.FileLogger;
import app.util.FontScaleUtils;

public class RetouchApp extends Application implements Thread.UncaughtExceptionHandler{
    /**
     * Holds activities in creation order; it is filled and emptied only by the lifecycle callbacks
     * and exitApp.
     */
    public final LinkedList<Activity> activities = new LinkedList<>();
    public static RetouchApp instance;
    public static FileLogger appStarter;
    public static Context appContext;
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            instance = this;
            // Replaces the process-wide default handler; the earlier handler is kept and
            // called after the crash is handled.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            // The stored flag is copied into AppState and then overwritten with false, so later
            // launches read false.
            AppState.getInstance().firstInstall = AppPreferences.getInstance().getBoolean("is_first_install");
            AppPreferences.getInstance().putBoolean("is_first_install", false);
        } catch(Exception exception) {
            exception.printStackTrace();
        }

        // Every activity is listed while it exists; appContext is the activity on screen.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                appContext = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activities.remove(activity);
            }
        });

        //控制开关的值
        AppState.getInstance().statusMap.put(7, 0);
        AppState.getInstance().statusMap.put(13, 0);
        appStarter=new FileLogger(this);

    }

    @Override
    public final void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // The trace is printed into an in-memory writer so that it can be sent as a single string.
        Writer w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        e.printStackTrace(pw);// 提取crash报错信息
        try {
            String errorMessage = w.toString();// 本次报错内容
            // The upload is only queued, not awaited; the code below runs at once without waiting
            // for it to finish.
            TaskExecutor.getInstance().submit(new CrashLogUploader(errorMessage));
            pw.close();
            w.close();
        } catch(Exception except) {
            except.printStackTrace();
        }
        // Handing off to the saved handler keeps the platform's normal crash handling; without
        // one, the process is killed here with exit status 1.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Each tracked activity is finished and the list is emptied, and then the process is killed
     * with exit status 0.
     */
    public final void exitApp(){
        Iterator<Activity> iterator = this.activities.iterator();

        while(iterator.hasNext()) {
            iterator.next().finish();
        }

        this.activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only a large font scale triggers getResources, which applies the cap before the
        // superclass handles the new configuration.
        if (FontScaleUtils.isLargeFontScale(newConfig)) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final Resources getResources() {
        // Every Resources lookup through the application passes through the cap, so scaled text
        // sizes stay limited.
        Resources res = super.getResources();
        FontScaleUtils.limitFontScale(res);
        return res;
    }
}

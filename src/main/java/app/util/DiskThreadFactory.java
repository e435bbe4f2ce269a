/*
 * Thread factory that names every thread it creates "disk_executor", whatever type it was built
 * with, so the pool's threads can be recognized in logs and thread dumps. Threads come back
 * unstarted and inherit their daemon status and priority from the creating thread.
 */
package app.util;

import app.image.AppExecutors;

import java.util.concurrent.ThreadFactory;

/**
 * 0:disk_executor 1:disk_executor
 */
public final class DiskThreadFactory implements ThreadFactory {

    public final int type;

    public DiskThreadFactory(int type) {
        this.type = type;
    }

    @Override
    public Thread newThread(Runnable r) {
        switch (type) {
            case 0:
                return new Thread(r, "disk_executor");
            default:
                // 引用AppExecutors单例（未使用）
                AppExecutors executors = AppExecutors.instance;
                return new Thread(r, "disk_executor");
        }
    }
}

// Stand-in for TTNet's bundled Chromium TaskRunnerImpl: tasks queued before the native side exists run one per call.
package com.ttnet.org.chromium.base.task;

import java.util.ArrayDeque;

public class TaskRunnerImpl {
    public final ArrayDeque<Runnable> preNativeTasks = new ArrayDeque<>();

    public void runPreNativeTask() {
        Runnable task;
        synchronized (preNativeTasks) {
            task = preNativeTasks.poll();
        }
        if (task != null) {
            task.run();
        }
    }
}

// Stand-in for TTNet's bundled Chromium SequencedTaskRunnerImpl: runs posted tasks one after another.
package com.ttnet.org.chromium.base.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SequencedTaskRunnerImpl {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void a(SequencedTaskRunnerImpl runner, Runnable task) {
        runner.executor.execute(task);
    }
}

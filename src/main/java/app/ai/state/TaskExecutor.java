/*
 * Shares one fixed pool of eight threads among callers through getInstance; tasks beyond eight
 * wait in its queue.
 */
package app.ai.state;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件描述：任务执行器
 */
public class TaskExecutor {
    public static TaskExecutor instance;
    public ExecutorService executor = Executors.newFixedThreadPool(8);


    public static TaskExecutor getInstance() {
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                synchronized (TaskExecutor.class) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * An exception from the task is kept in the discarded Future, whereas execute lets it reach
     * the worker thread.
     */
    public void submit(Runnable task) {
        executor.submit(task);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}

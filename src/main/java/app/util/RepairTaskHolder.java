package app.util;

import java.util.concurrent.ScheduledFuture;

/**
 * 任务持有类
 */
public final class RepairTaskHolder {

    // 任务状态监听器
    public static TaskCallback listener;
    // 轮询Future
    public static ScheduledFuture<?> pollFuture;
    
    
    /**
     * The poll result callback; RepairPollTask casts the listener to RepairAgeHandler.PollListener.
     */
    public interface TaskCallback {
        void onResult(TextToImageInfo info);
    }
}

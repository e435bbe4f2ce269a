package app.cartoon;

import com.obvetro.retouch.activity.repair.cartoon.CustomCartoonActivity;

// 初始化任务
public final class CustomCartoonInitRunnable implements Runnable {
    public final CustomCartoonActivity activity;// 引用Activity
    public CustomCartoonInitRunnable(CustomCartoonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs initTemplateCons on whatever thread or queue executes this Runnable.
        activity.initTemplateCons();// 启动初始化
    }
}

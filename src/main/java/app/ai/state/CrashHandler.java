/*
 * A singleton uncaught-exception handler that, for a non-null throwable, starts a ModelAdapter
 * thread bound to itself and then holds the crashing thread before exiting the app.
 */
package app.ai.state;

import android.content.Context;

import com.obvetro.retouch.client.RetouchApp;

/** 全局未捕获异常处理：异常交给后台线程处理，3 秒后退出应用；无异常时交回原处理器。 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final CrashHandler INSTANCE = new CrashHandler();
    public Thread.UncaughtExceptionHandler systemHandler;
    public Context appContext;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A null throwable with no systemHandler also takes the else branch, so the app still
        // sleeps and exits.
        if (!handleException(throwable) && systemHandler != null) {
            systemHandler.uncaughtException(thread, throwable);
        } else {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
            }
            RetouchApp.instance.exitApp();
        }
    }

    private boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        new ModelAdapter(this).start();
        return true;
    }
}

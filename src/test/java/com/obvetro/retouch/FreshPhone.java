package com.obvetro.retouch;

import android.app.Activity;
import android.os.Environment;

import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.User;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.util.AiApiClient;
import app.util.AppPreferences;
import app.util.DownloadManager;
import app.util.SharedPrefsHelper;

/**
 * Test support (a rule): a freshly installed app on a phone. Shared storage is mounted
 * (Robolectric starts with it removed), the preferences an earlier test's application left in
 * AppPreferences and the remote parameters and function catalogue it loaded are dropped, the OAID
 * SDK has answered with an id no earlier test used, and the app's task executor runs each task at once on the calling thread, so
 * a click that starts background work has finished it when the click returns. Afterwards the
 * screens left open are closed, the downloads the test started have ended, and the executor, the crash handler the home tab
 * installs and the server setting are as they were, so nothing reaches the next test.
 */
public final class FreshPhone extends ExternalResource {

    /** Phones made so far; each has its own OAID, so the server knows each as another device. */
    private static int phones;
    private final boolean register;
    /** The device user, when the rule registered one. */
    public User user;
    private ExecutorService tasks;
    private String serverSetting;

    private FreshPhone(boolean register) {
        this.register = register;
    }

    /** A fresh install: the terms not yet accepted, no device user. */
    public static FreshPhone installed() {
        return new FreshPhone(false);
    }

    /** A fresh install whose device user the launcher has already registered with the server. */
    public static FreshPhone registered() {
        return new FreshPhone(true);
    }

    @Override
    protected void before() {
        serverSetting = System.getProperty("retouch.server");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPreferences.instance = null;
        AppState.getInstance().firstInstall = true;
        AppState.getInstance().user = null;
        AppState.configMap = new HashMap<>();
        AppState.homeBanners = new ArrayList<>();
        AppState.homeFunctions = new ArrayList<>();
        SharedPrefsHelper.putValue(String.format("test-oaid-%06d", ++phones), "OAID");
        tasks = TaskExecutor.getInstance().executor;
        TaskExecutor.getInstance().executor = new AtOnce();
        if (register) {
            AppPreferences.getInstance().putBoolean("KEY_BOL_ACCEPT_AGREEMENT", true);
            user = AiApiClient.getInstance().registerUser(RuntimeEnvironment.getApplication());
        }
    }

    @Override
    protected void after() {
        // The screens still open close as they would when the app goes away, which stops their
        // timers (the home banner's turns).
        for (Activity open : new ArrayList<>(RetouchApp.instance.activities)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(open);
        }
        DownloadManager downloads = DownloadManager.instance;
        if (downloads != null) {
            downloads.executor.shutdown();
            try {
                downloads.executor.awaitTermination(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            DownloadManager.instance = null;
        }
        TaskExecutor.getInstance().executor = tasks;
        Thread.setDefaultUncaughtExceptionHandler(null);
        System.setProperty("retouch.server", serverSetting);
    }

    /** Runs each task at once on the calling thread. */
    private static final class AtOnce extends AbstractExecutorService {
        @Override
        public void execute(Runnable command) {
            command.run();
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return null;
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return true;
        }
    }
}

package com.obvetro.retouch;

import android.os.Environment;

import com.obvetro.retouch.model.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.util.AiApiClient;
import app.util.AppPreferences;
import app.util.SharedPrefsHelper;

/**
 * Test support: a freshly installed app on a phone. Shared storage is mounted (Robolectric starts
 * with it removed), the preferences an earlier test's application left in AppPreferences and the
 * remote parameters and function catalogue it loaded are dropped, the OAID SDK has answered, and the app's task executor runs each task at once on the
 * calling thread, so a click that starts background work has finished it when the click returns.
 */
public final class FreshPhone extends AbstractExecutorService {

    public static void install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPreferences.instance = null;
        AppState.getInstance().firstInstall = true;
        AppState.getInstance().user = null;
        AppState.configMap = new HashMap<>();
        AppState.homeBanners = new ArrayList<>();
        AppState.homeFunctions = new ArrayList<>();
        SharedPrefsHelper.putValue("test-oaid-000001", "OAID");
        TaskExecutor.getInstance().executor = new FreshPhone();
    }

    /** A fresh install whose device user the launcher has already registered with the server. */
    public static User registered() {
        install();
        AppPreferences.getInstance().putBoolean("KEY_BOL_ACCEPT_AGREEMENT", true);
        return AiApiClient.getInstance().registerUser(RuntimeEnvironment.getApplication());
    }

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

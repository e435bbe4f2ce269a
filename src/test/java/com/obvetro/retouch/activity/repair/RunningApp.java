package com.obvetro.retouch.activity.repair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.obvetro.retouch.activity.LauncherActivity;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.AppPreferences;
import app.ai.state.TaskExecutor;
import app.data.RetouchDao;
import app.poster.UserLoader;
import app.user.RepairNavigator;
import app.user.UserHelper;

/**
 * The app as a returning user starts it, for the greeting/voice/memory tests: the terms were
 * accepted before, so the launcher registers the device user with the replacement server, loads
 * the settings and opens the first screen; functions are then opened by id as the home screen does.
 */
public final class RunningApp {
    public final LauncherActivity launcher;

    private RunningApp(LauncherActivity launcher) {
        this.launcher = launcher;
    }

    public static RunningApp launch() {
        // A new process: the singletons an earlier test's app left behind go.
        TaskExecutor.instance = null;
        AppPreferences.instance = null;
        RetouchDao.instance = null;
        // A phone has its shared storage mounted; the app keeps its files there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPreferences.getInstance().putBoolean("KEY_BOL_ACCEPT_AGREEMENT", true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // On a first start the launcher opens the restore guide, later the main screen.
        waitFor("the main screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        shadowOf(launcher).getNextStartedActivity();
        return new RunningApp(launcher);
    }

    public String userId() {
        return UserHelper.getCurrentUser().getId();
    }

    /** The app's own user refresh (as after a purchase), so changes the server made show. */
    public void refreshUser() {
        new UserLoader.FetchUserTask().run();
    }

    /** Opens function id the way a tap on the home screen does and starts the screen it asks for. */
    public <T extends Activity> T open(int functionId, Class<T> screen) {
        RepairNavigator.openPreviewActivity(launcher, functionId);
        return next(launcher, screen);
    }

    /** Starts the screen the activity just asked for, with the intent it built. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main looper run until the condition holds (background work posts back to it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(60).toNanos();
        while (!condition.getAsBoolean()) {
            Assert.assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            // The background work takes real time: a short pause keeps the clock from racing days ahead
            // (the next test's screens would then spend long catching up on frames)
            pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits 5 ms in real time, for the app's background threads. */
    public static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

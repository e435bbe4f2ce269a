/*
 * Runs the launcher against the test server along four paths. Accepting the terms stores the
 * acceptance flag, registers a user the server can look up, fills AppState.configMap and starts
 * the guide. A returning user who already accepted goes to MainActivity, with the launch intent's
 * functionId passed on. If the server address points at a closed port, registration fails with a
 * toast and the launcher finishes a second later without starting anything. Refusing the terms
 * exits the app; System.exit is blocked by a security manager so the test can carry on.
 */
package com.obvetro.retouch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.guide.restore.GuideRestoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ai.state.AppState;
import app.user.UserHelper;
import app.util.AppPreferences;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher shows the terms, registers the device user with the server, loads the
 * configuration and opens the guide (first install) or the main screen.
 */
public class LauncherActivityTest extends WithServer {

    /**
     * The phone comes from FreshPhone.installed() rather than registered(), and the first test
     * checks that the user exists on the server only after the launcher has run.
     */
    @Rule
    public final FreshPhone phone = FreshPhone.installed();

    @Test
    public void acceptingTheTermsRegistersTheUserAndOpensTheGuide() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());

        terms.findViewById(R.id.btn_affirm).performClick();
        // Registration and configuration loading complete on the main looper, so idling it comes
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.getInstance().getBoolean("KEY_BOL_ACCEPT_AGREEMENT"));
        String userId = UserHelper.getCurrentUser().getId();
        assertNotNull(server.user(userId));
        assertFalse(AppState.configMap.isEmpty());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuideRestoreActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aReturningUserGoesStraightToTheMainScreenWithTheLaunchLink() {
        // The terms count as accepted and first install is off, so setup skips the terms dialog
        // and the launcher must route to MainActivity rather than the guide.
        AppPreferences.getInstance().putBoolean("KEY_BOL_ACCEPT_AGREEMENT", true);
        AppState.getInstance().firstInstall = false;
        // "3" is only carried along. The check is that the same string arrives in the intent that
        // starts MainActivity.
        Intent start = new Intent(Intent.ACTION_VIEW).putExtra("functionId", "3");

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("functionId"));
    }

    @Test
    public void registrationFailingThreeTimesShowsAToastAndCloses() {
        AppPreferences.getInstance().putBoolean("KEY_BOL_ACCEPT_AGREEMENT", true);
        // Nothing listens on the discard port, so every registration attempt fails.
        System.setProperty("retouch.server", "http://127.0.0.1:9");

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The failure toast is already shown while the launcher stays open. Advancing the clock by
        // one second lets its delayed finish run.
        assertEquals("注册失败，请检查网络后重试~", ShadowToast.getTextOfLatestToast());
        assertFalse(launcher.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.isFinishing());
        // After a failed registration, no screen at all is started.
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void refusingTheTermsExitsTheApp() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The current manager is kept and restored in finally, so later tests run with normal exit
        // behaviour.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            terms.findViewById(R.id.btn_deny).performClick();
        } catch (SecurityException exited) {
            // exitApp finished every activity, then asked the VM to exit.
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(launcher.isFinishing());
        // Refusing leaves the acceptance flag false and starts no activity.
        assertFalse(AppPreferences.getInstance().getBoolean("KEY_BOL_ACCEPT_AGREEMENT"));
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }

    /** Refuses System.exit and allows everything else. */
    static final class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            // Every System.exit call raises this exception, which the refusal test catches right
            // after the click.
            throw new SecurityException("exit " + status);
        }

        /**
         * Left empty so every other permission check passes. The base class would otherwise check
         * each one against the access controller.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }
    }
}

package com.obvetro.retouch.activity.repair;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import org.robolectric.shadows.ShadowDialog;

import app.ai.state.VipText;
import server.RetouchServer;

/**
 * Test support for the video screens (time draw, fun effects, photo-motion repair): the app
 * started by a user with a bound phone and coins, taps on shown texts, and waiting for the
 * video task, which runs on the app's own threads.
 */
public final class MakeVideo {

    private MakeVideo() {
    }

    /**
     * The app started as a returning user who has bound a phone and holds coins (given by the
     * server's test hook, as after a purchase). No video task of an earlier test is running.
     */
    public static RunningApp withCoins(RetouchServer server, int coins) {
        VipText.trialActive = false;
        RunningApp app = RunningApp.launch();
        server.user(app.userId()).addProperty("phoneNumber", "13800138000");
        server.setDiamonds(app.userId(), coins);
        app.refreshUser();
        return app;
    }

    /** Taps the shown view with this text, or its nearest clickable parent (a list cell). */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the activity starts another screen; returns its intent. */
    public static Intent started(Activity activity) {
        RestoreScanTest.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity();
    }

    /**
     * Runs the main looper until the screen's progress dialog has given way to another dialog (the
     * failure dialog); returns the text of its message view.
     */
    public static String failureDialog(BaseMvpActivity screen) {
        RestoreScanTest.until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog != screen.activityHelper.dialog && dialog.isShowing()
                    && !screen.activityHelper.dialog.isShowing();
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }
}

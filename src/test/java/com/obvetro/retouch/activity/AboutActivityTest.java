/*
 * Drives the about screen under Robolectric against the test server from WithServer, with a
 * registered phone from the FreshPhone rule. One test taps the version check, runs the main looper
 * so the reply's toast is posted, and then taps the service account field and reads the clipboard.
 * The other points the server property at a closed port before tapping the check and expects the
 * toast to start with the failure prefix.
 */
package com.obvetro.retouch.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "about" checks the server for a newer version and copies the service account name; a
 * server that cannot be reached is reported.
 */
public class AboutActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Test
    public void theVersionIsTheNewestAndTheServiceAccountIsCopied() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tv_check_version).performClick();
        // The version reply is delivered through the main looper, so without idling the toast
        // would not exist yet when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.et_wx).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the service account string resource, so a
        // change to that resource still passes.
        assertEquals(about.getString(R.string.kefuwx), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anUnreachableServerIsReported() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Nothing listens on the discard port.
        System.setProperty("retouch.server", "http://127.0.0.1:9");
        about.findViewById(R.id.tv_check_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取最新版本失败:"));
    }
}

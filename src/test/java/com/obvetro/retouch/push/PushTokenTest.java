package com.obvetro.retouch.push;

import com.obvetro.retouch.FreshPhone;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.SharedPrefsHelper;
import server.WithServer;

import static org.junit.Assert.assertEquals;

/**
 * A vendor push service hands its new token to the app, which keeps it.
 */
public class PushTokenTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.installed();

    @Test
    public void aNewTokenIsKept() {
        HWServer service = Robolectric.buildService(HWServer.class).create().get();
        service.onNewToken("hms-token-42", null);
        assertEquals("hms-token-42", SharedPrefsHelper.getValue("", "PUSH_TOKEN"));
    }
}

package com.obvetro.retouch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.ai.state.AppState;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A link to function 30 opens the recommended apps the server lists; an app's page opens,
 * and its APK link goes to the app store instead of downloading.
 */
public class RecommAppActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Before
    public void setUp() {
        AppState.getInstance().firstInstall = false;
    }

    @Test
    public void theListedAppsPageSendsItsApkToTheStore() {
        Intent link = new Intent(Intent.ACTION_VIEW).putExtra("functionId", "30");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, link).setup().get();
        // Idling lets the launcher finish the work it posted, so its intent to the main screen is
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toMain = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The main screen handles functionId 30 during setup, and this idle lets it start the
        // recommended-apps screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toApps = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommAppActivity.class.getName(), toApps.getComponent().getClassName());

        RecommAppActivity apps = Robolectric.buildActivity(RecommAppActivity.class, toApps).setup().get();
        // The server lists one app, so exactly one row is bound at position 0.
        assertEquals(1, apps.recommApps.size());
        androidx.recyclerview.widget.RecyclerView list = apps.findViewById(R.id.recyclerView);
        RecommAppActivity.AppViewHolder first = (RecommAppActivity.AppViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("图趣AI", first.name.getText().toString());
        // Clicking the row's root starts the app's web page.
        first.root.performClick();

        Intent toPage = shadowOf(apps).getNextStartedActivity();
        AppRecommDownloadActivity page = Robolectric.buildActivity(AppRecommDownloadActivity.class, toPage).setup().get();
        // ShadowWebView records the last URL loaded, which must end with the app's page path.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/apps/tuqu.html"));

        // WebResourceRequest is an interface. This anonymous request describes a main-frame GET
        // with a user gesture, no redirect and no headers, for the APK link.
        WebResourceRequest apk = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://apps.example/tuqu.apk"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        WebView web = page.webView;
        // true from shouldOverrideUrlLoading means the WebView does not load the APK itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk));
        Intent store = shadowOf(page).getNextStartedActivity();
        // The started intent's data must be the market details URI carrying the app's package id.
        assertEquals("market://details?id=com.example.tuqu", store.getDataString());
    }
}

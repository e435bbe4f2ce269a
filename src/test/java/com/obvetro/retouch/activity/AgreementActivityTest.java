/*
 * Covers the "mine" tab's terms popup and the web pages it leads to. The first test selects tab
 * index 3 on MainActivity and clears earlier started activities, so the next one recorded is the
 * popup's. It then taps the privacy link, builds AgreementActivity from that captured intent, and
 * checks the title, the loaded page and the back button. The second test builds
 * SimpleWebviewActivity with a title but no address and expects it to be finishing right after
 * setup.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.os.Looper;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.dialog.AgreementPopup;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "mine" tab's terms popup opens the privacy policy page (from the server setting's host);
 * a web page without an address closes at once.
 */
public class AgreementActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Test
    public void theTermsPopupOpensThePrivacyPolicy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Setup and the tab switch may start activities of their own; clearing them makes
        // getNextStartedActivity return the one launched by the privacy link.
        shadowOf(main).clearNextStartedActivities();

        main.mineFragment.rootView.findViewById(R.id.ctl_user_terms).performClick();
        AgreementPopup terms = main.mineFragment.termsPopup;
        assertTrue(terms.popup.isShowing());
        terms.contentView.findViewById(R.id.tv_privacy_policy).performClick();
        // Tapping the link must also dismiss the popup, not leave it over the new page.
        assertFalse(terms.popup.isShowing());

        Intent open = shadowOf(main).getNextStartedActivity();
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, open).setup().get();
        assertEquals(page.getString(R.string.agree_title_privacy), page.titleView.getText().toString());
        // Either of two page names is accepted, so the check holds whichever of the two the screen
        // chooses.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("privacy_zhcn.html")
                || shadowOf(page.webView).getLastLoadedUrl().endsWith("restore_privacy.html"));
        // The page must be served from the test server's url followed by a slash, so a page loaded
        // from any other host fails here.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(server.url + "/"));

        page.findViewById(R.id.ll_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWebPageWithoutAnAddressCloses() {
        Intent noUrl = new Intent(RuntimeEnvironment.getApplication(), SimpleWebviewActivity.class)
                .putExtra("EXTRA_TITLE", "活动");
        SimpleWebviewActivity page = Robolectric.buildActivity(SimpleWebviewActivity.class, noUrl).setup().get();
        // Only the title extra is set, and finishing is checked straight after setup, so the page
        // must close during creation.
        assertTrue(page.isFinishing());
    }
}

/*
 * Checks that the main screen, started with a functionId extra of "50", builds four tabs, labels
 * the third tab's custom view with the expected title, starts MoreActivity for that function, and
 * moves its view pager when a tab is selected. The FreshPhone rule is applied around the test, and
 * WithServer provides the server the screen talks to.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obvetro.retouch.R;

import com.obvetro.retouch.FreshPhone;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen has four tabs, and a push's functionId opens that function.
 */
public class MainActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Test
    public void showsFourTabsAndOpensThePushedFunction() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("functionId", "50");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // Idling the main looper runs everything the activity posted during setup, so the tabs are
        // built and any activity it starts is queued before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, main.tabLayout.getTabCount());
        // getTabAt is zero-based, so index 2 is the third tab, and its title is read from tv_title
        // inside the tab's custom view.
        TextView third = main.tabLayout.getTabAt(2).getCustomView().findViewById(R.id.tv_title);
        assertEquals("历史记录", third.getText().toString());
        // The functionId extra must lead straight to a started MoreActivity;
        // getNextStartedActivity also removes that intent from the queue.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());

        // Selecting tab index 3 must move the pager to page 3, which shows that tab and page
        // indices stay aligned.
        main.tabLayout.getTabAt(3).select();
        assertEquals(3, main.viewPager.getCurrentItem());
    }
}

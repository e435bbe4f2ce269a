/*
 * Builds HomeActivity directly and follows its buttons by reading each started intent and building
 * the target screen from it. The privacy dialog's OK stores the acceptance flag in AppPrefs. The
 * user page, fed a newly created old-client user, shows the not-a-member text. The history page
 * lists two records inserted one millisecond apart under the "today" heading, and in manage mode
 * deletes the one marked. A second test taps "next" on four guide pages and expects MainActivity
 * with extra_is_first_install true.
 */
package com.obvetro.retouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.guide.cartoon.GuideCardActivity;
import com.obvetro.retouch.model.RepairedPIC;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.cache.DataCache;
import app.core.AppPrefs;
import app.core.RestoreApiClient;
import app.data.RetouchDao;
import server.WithServer;

/**
 * The older home screen (nothing in the running app opens it; started here as its callers
 * would). Accepting its privacy dialog is stored; its buttons open the user and history pages; the
 * user page shows the older client's user; the history lists the records by day and deletes the
 * ones marked.
 */
public class LegacyHomeTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.installed();

    @Test
    public void homeOpensTheUserAndHistoryPagesAndTheHistoryDeletesRecords() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The privacy dialog is up once setup ends. Its OK button is what stores the flag checked
        // in AppPrefs.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(AppPrefs.getInstance().getBoolean("KEY_BOL_ACCEPT_AGREEMENT"));

        home.findViewById(R.id.iv_user).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Installs a freshly created old-client user as the loader before UserActivity is built,
        // so the page shows that user's membership state.
        DataCache.getInstance().loader = RestoreApiClient.getInstance().createUser();
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("您还不是会员，快去成为会员吧", ((TextView) user.findViewById(R.id.tv_expireDate)).getText().toString());

        long now = System.currentTimeMillis();
        // The record created at now is the first picture in the today group, so it is the one
        // marked and deleted below. The one at now - 1 must survive.
        record("kept.jpg", now - 1);
        record("deleted.jpg", now);
        home.findViewById(R.id.iv_history).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
        // Lets the history list load before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, history.recyclerView.getVisibility());
        assertEquals("今天", ((TextView) history.recyclerView.getChildAt(0).findViewById(R.id.tv_history_item_title)).getText().toString());
        // "Manage", mark the picture, "done".
        history.getRightTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView day = history.recyclerView.getChildAt(0).findViewById(R.id.recyclerView_history_item_gride);
        // Marking the first picture puts it in the adapter's selected set. The second click on the
        // right text view then deletes the marked records.
        day.getChildAt(0).findViewById(R.id.iv_history_delete_pic).performClick();
        assertEquals(1, history.adapter.selected.size());
        history.getRightTextView().performClick();
        // Read from the table itself, so the check shows the delete reached the database, not just
        // the list.
        List<RepairedPIC> left = RetouchDao.getInstance().getHistoryItems();
        assertEquals(1, left.size());
        assertTrue(left.get(0).getPath().endsWith("kept.jpg"));
    }

    /** A repaired picture of the given time in the history table, as a repair screen leaves one. */
    private static void record(String name, long time) throws Exception {
        RepairedPIC pic = new RepairedPIC();
        pic.setType(1);
        pic.setCreateTime(time);
        pic.setPath(RestoreScanTest.photo(name));
        RetouchDao.getInstance().insertRepairedPic(pic);
    }

    @Test
    public void theCardGuideEndsOnTheMainScreen() {
        GuideCardActivity guide = Robolectric.buildActivity(GuideCardActivity.class).setup().get();
        // Each "next" click turns the pager, so the current page is looked up again on every pass.
        // The fourth click leaves the guide.
        for (int page = 0; page < 4; page++) {
            guide.pages.get(guide.viewPager.getCurrentItem()).findViewById(R.id.tv_next).performClick();
        }
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The guide hands MainActivity the first-install flag and finishes itself.
        assertTrue(main.getBooleanExtra("extra_is_first_install", false));
        assertTrue(guide.isFinishing());
    }
}

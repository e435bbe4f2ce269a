/*
 * Checks the history tab of MainActivity against records written straight into the REPAIRED_PIC
 * table through RetouchDao. setUp empties the table and inserts two type-1 records and one type-28
 * record at staggered times, each built by record as a finished picture. The FreshPhone rule
 * supplies a registered user, and the screen is 360x1600 dp. Each test selects tab 2 of the main
 * screen, reaches the per-type HistoryChildFragment pages by fragment tag, and idles the main
 * looper after every step so asynchronous loads and deletions settle before asserting.
 */
package com.obvetro.retouch.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.HistoryPreviewActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.fragment.history.HistoryChildFragment;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.SelectRepairedPIC;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.data.RetouchDao;
import app.dialog.ItemSource;
import app.user.AiTaskLauncher;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history tab groups the records by function, opens a record and deletes the selected
 * ones.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class NewHistoryFragmentTest extends WithServer {

    /**
     * A field rule, so each test starts with a freshly registered user.
     */
    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Before
    public void setUp() {
        // Deletes every row first so the counts below are exact.
        RetouchDao.getInstance().database.delete("REPAIRED_PIC", null, null);
        long now = System.currentTimeMillis();
        // Times one second apart fix the order: the type-28 record is newest, then the second
        // type-1 record.
        record(1, "照片修复", now - 3000);
        record(1, "照片修复", now - 2000);
        record(28, "换发型", now - 1000);
    }

    private static void record(int type, String title, long time) {
        RepairedPIC pic = new RepairedPIC();
        pic.setType(type);
        pic.setTitle(title);
        pic.setCreateTime(time);
        pic.setUpdateTime(time);
        pic.setPaintingsStatus("SUCCESS");
        // The time makes each path unique; no file is written there.
        pic.setPath("/sdcard/retouch/" + time + ".jpg");
        RetouchDao.getInstance().insertRepairedPic(pic);
    }

    @Test
    public void recordsAreGroupedOpenedAndDeleted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 of the main screen holds the history fragment.
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        NewHistoryFragment history = main.historyFragment;
        // For these records types comes out as 28, then 1, and with records present the empty
        // notice is hidden.
        assertEquals(Arrays.asList(28, 1), history.adapter.types);
        assertEquals(View.GONE, history.emptyView.getVisibility());

        // Tab 1 of the history tabs; two seconds of idling let its page load.
        history.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The page is found by its fragment tag, f2, not by tab index.
        HistoryChildFragment restored = (HistoryChildFragment) main.getSupportFragmentManager().findFragmentByTag("f2");
        assertEquals(2, restored.records.size());
        // Each outer row is a day group holding an inner RecyclerView of that day's records.
        ItemSource.ItemHolder day = (ItemSource.ItemHolder) restored.recyclerView.findViewHolderForAdapterPosition(0);
        View newest = day.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("照片修复", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        // Clears earlier started activities so getNextStartedActivity returns the one this click
        // starts.
        shadowOf(main).clearNextStartedActivities();
        newest.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryPreviewActivity.class.getName(), open.getComponent().getClassName());

        // The first manage click enters select mode; clicking the record then selects it instead
        // of opening it, and the button turns to 删除.
        restored.rootView.findViewById(R.id.cl_manage).performClick();
        newest.performClick();
        assertEquals("删除", restored.manageButton.getText().toString());
        // Clicking the same button again asks to delete; the confirm dialog's tv_queding carries
        // it out.
        restored.rootView.findViewById(R.id.cl_manage).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_queding).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Counted with raw SQL to check the table itself, not just the list.
        Cursor left = RetouchDao.getInstance().database.rawQuery("SELECT COUNT(*) FROM REPAIRED_PIC WHERE type=1", null);
        left.moveToFirst();
        assertEquals(1, left.getInt(0));
        left.close();
        assertEquals(1, restored.records.size());
        assertEquals("管理", restored.manageButton.getText().toString());
    }

    @Test
    public void theFirstFinishedRecordReplacesTheEmptyNotice() {
        // Empties the table again so the tab starts with no records.
        RetouchDao.getInstance().database.delete("REPAIRED_PIC", null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        NewHistoryFragment history = main.historyFragment;
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());

        // The record is written after the tab is shown; AiTaskLauncher's broadcast, sent with 35,
        // makes the tab reload.
        record(28, "换发型", System.currentTimeMillis());
        AiTaskLauncher.sendLocationBroadcast(main, 35);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(28), history.adapter.types);
        assertEquals(View.GONE, history.emptyView.getVisibility());
        // Only one type has records, so there is a single tab.
        assertEquals(1, history.tabLayout.getTabCount());
    }

    @Test
    public void theTabOfAllRecordsLoadsItsNextPage() {
        long now = System.currentTimeMillis();
        // These 22 type-1 records, each older than setUp's, plus setUp's three and the type-0
        // record make 26 rows.
        for (int i = 0; i < 22; i++) {
            record(1, "照片修复", now - 10000 - i);
        }
        // a record of type 0 gives the tab that lists all records
        record(0, "照片修复", now);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HistoryChildFragment all = (HistoryChildFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        // The first load shows 24 of the 26 records, leaving 2 for the next page.
        assertEquals(24, all.records.size());

        // the user scrolls to the end of the list and pulls up
        all.recyclerView.scrollToPosition(all.adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // An upward drag from y=1000 to 400 in 50-pixel steps is sent to the refresh layout as a
        // pull-up at the end of the list.
        long t = SystemClock.uptimeMillis();
        float x = all.refreshLayout.getWidth() / 2f;
        all.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1000, 0));
        for (int y = 950; y >= 400; y -= 50) {
            all.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        all.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Records are shown per day, so the groups are summed: 24 from the first load plus 2 from
        // the next page make 26.
        int shown = 0;
        for (SelectRepairedPIC day : all.adapter.groups) {
            shown += day.getList().size();
        }
        assertEquals(26, shown);
    }
}

/*
 * Follows the repair guide from the repair screen and back: opening it must add one event record
 * for the user on the server, tapping the second function of the second category shows its example
 * dialog, and confirming it finishes the guide with RESULT_OK and the chosen ids. The result is
 * then fed back to the repair screen, whose function row must show and select that function.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The repair guide counts its opening on the server, shows a function's example, and
 * "use it" hands the category and function back to the caller, whose function row then lists them.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class StrategyNewActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    private User user;

    @Before
    public void setUp() {
        user = phone.user;
    }

    @Test
    public void theChosenRepairIsHandedBack() {
        // Counted before the guide opens so the check below does not depend on events that earlier
        // setup recorded.
        int events = server.records("event", user.getId()).size();
        RepairRestoreActivity repair = Robolectric.buildActivity(RepairRestoreActivity.class).setup().get();
        repair.findViewById(R.id.ctl_share).performClick();
        Intent opened = shadowOf(repair).getNextStartedActivity();
        StrategyNewActivity guide = Robolectric.buildActivity(StrategyNewActivity.class, opened).setup().get();
        List<JsonObject> counted = server.records("event", user.getId());
        assertEquals(events + 1, counted.size());

        // Adapter position 1 of the outer list holds the 基础修复 category; the tall screen set by the
        // Config qualifier lets it lay out so its holder exists.
        StrategyNewActivity.TypeViewHolder basic =
                (StrategyNewActivity.TypeViewHolder) guide.strategyRecycler.findViewHolderForAdapterPosition(1);
        assertEquals("基础修复", basic.titleText.getText().toString());
        StrategyNewActivity.FunctionViewHolder strong =
                (StrategyNewActivity.FunctionViewHolder) basic.functionRecycler.findViewHolderForAdapterPosition(1);
        assertEquals("强效修复", strong.nameText.getText().toString());
        strong.rootView.performClick();

        Dialog example = ShadowDialog.getLatestDialog();
        example.findViewById(R.id.tv_ok).performClick();

        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        Intent chosen = shadowOf(guide).getResultIntent();
        // The category and function ids come back as int extras; the default 0 would mean an extra
        // is missing.
        assertEquals(2, chosen.getIntExtra("parentId", 0));
        assertEquals(4, chosen.getIntExtra("functionId", 0));

        shadowOf(repair).receiveResult(opened, Activity.RESULT_OK, chosen);
        // Half a second of looper clock lets delayed work on the repair screen run before its row
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView shown = repair.functionRecycler.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("强效修复", shown.getText().toString());
        assertTrue(shown.isSelected());
    }
}

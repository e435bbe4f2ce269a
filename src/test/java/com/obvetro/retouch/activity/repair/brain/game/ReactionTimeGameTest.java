/*
 * Checks the reaction time game's two outcomes. In the first, a click on the game area shows the
 * wait state, and four seconds later the tap state shows. A click then opens a result dialog
 * ending in ms and adds one entry to the reaction_times_list JSON array in ReactionTimePrefs. In
 * the second, two clicks in a row bring the too-early toast and a RandomPromptPage mode of 1. Four
 * seconds later the ready state shows again.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.ReactionTimeDifficultyActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.task.RandomPromptPage;
import server.WithServer;

public class ReactionTimeGameTest extends WithServer {

    /** Tap to wait, tap on green, the reaction time is shown and kept. */
    @Test
    public void tapOnGreenRecordsTheTime() throws Exception {
        ReactionTimeDifficultyActivity difficulty = Robolectric.buildActivity(ReactionTimeDifficultyActivity.class).setup().get();
        difficulty.findViewById(R.id.btn_start).performClick();
        // No idle follows the start click here, so the started intent is read right after it.
        Intent start = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(ReactionTimeGameActivity.class.getName(), start.getComponent().getClassName());

        ReactionTimeGameActivity game = Robolectric.buildActivity(ReactionTimeGameActivity.class, start).setup().get();
        game.gameArea.performClick();
        // The 300 ms idle lets the first click's switch to the wait state run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, game.waitState.getVisibility());
        // Four seconds of looper time outlasts the wait, so the tap state is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, game.tapState.getVisibility());
        // This click comes while the tap state is shown, so it counts as a reaction.
        game.gameArea.performClick();

        Dialog result = ShadowDialog.getLatestDialog();
        assertNotNull(result);
        // Only the ms suffix is checked, because the number itself depends on the clock.
        assertTrue(((TextView) result.findViewById(R.id.final_score_text)).getText().toString().endsWith("ms"));
        // The times are stored as a JSON string, and a missing key falls back to "[]", which gives
        // length 0.
        JSONArray times = new JSONArray(game.getSharedPreferences("ReactionTimePrefs", Context.MODE_PRIVATE)
                .getString("reaction_times_list", "[]"));
        assertEquals(1, times.length());
    }

    /** A tap before green is too early: it says so and the test starts over. */
    @Test
    public void tapBeforeGreenIsTooEarly() {
        // Started without the difficulty screen's intent.
        ReactionTimeGameActivity game = Robolectric.buildActivity(ReactionTimeGameActivity.class).setup().get();
        game.gameArea.performClick();
        // The second click comes with no idle in between, so it lands before the tap state and is
        // too early.
        game.gameArea.performClick();
        assertEquals("太早了！等待绿色出现", ShadowToast.getTextOfLatestToast());
        // The presenter is cast to RandomPromptPage to read mode, and 1 is the value expected
        // after an early tap.
        assertEquals(1, ((RandomPromptPage) game.presenter).mode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After four more seconds the game is back at its ready state, so the test can begin
        // again.
        assertEquals(View.VISIBLE, game.readyState.getVisibility());
    }
}

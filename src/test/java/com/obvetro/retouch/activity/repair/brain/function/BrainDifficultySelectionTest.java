/*
 * Robolectric tests of the level dialog on two game difficulty screens. choose() opens the dialog,
 * taps an option, confirms, and returns the option's label, which the screen must then show. On
 * the Don't Tap White screen the pick is also saved in preferences, passed to the game in the
 * "difficulty" extra, and shown again on a new screen. On the Devil Calculation screen the same
 * pick reaches the game as its starting level.
 */
package com.obvetro.retouch.activity.repair.brain.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.task.TimerTask2;
import server.WithServer;

public class BrainDifficultySelectionTest extends WithServer {

    /**
     * A level picked in the dialog is saved, shown with the dialog's own name for it, and handed to
     * the game, which plays at it (the level tables of Don't Tap White and Devil Calculation).
     */
    @Test
    public void pickedLevelIsSavedAndPlayed() {
        DontTapWhiteDifficultyActivity tiles = Robolectric.buildActivity(DontTapWhiteDifficultyActivity.class).setup().get();
        String picked = choose(tiles.findViewById(R.id.btn_difficulty), R.id.difficulty_hard);
        // The screen shows the same words the dialog uses for the option.
        assertEquals(picked, ((TextView) tiles.findViewById(R.id.difficulty_text_start)).getText().toString());
        assertEquals("HARD", tiles.getSharedPreferences("DontTapWhitePrefs", Context.MODE_PRIVATE).getString("difficulty_level", null));
        tiles.findViewById(R.id.btn_start).performClick();
        // The start click launches the game after a delay, so 300 ms of fake time runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent start = shadowOf(tiles).getNextStartedActivity();
        assertEquals("HARD", start.getStringExtra("difficulty"));
        DontTapWhiteGameActivity game = Robolectric.buildActivity(DontTapWhiteGameActivity.class, start).setup().get();
        // The game's presenter holds state 3 once it is started at HARD.
        assertEquals(3, ((TimerTask2) game.presenter).state);

        // A new screen shows the saved level again.
        DontTapWhiteDifficultyActivity again = Robolectric.buildActivity(DontTapWhiteDifficultyActivity.class).setup().get();
        // A fresh screen reads the saved level and shows the same label.
        assertEquals(((TextView) tiles.findViewById(R.id.difficulty_text_start)).getText().toString(),
                ((TextView) again.findViewById(R.id.difficulty_text_start)).getText().toString());

        DevilCalculationDifficultyActivity devil = Robolectric.buildActivity(DevilCalculationDifficultyActivity.class).setup().get();
        picked = choose(devil.findViewById(R.id.btn_difficulty), R.id.difficulty_hard);
        assertEquals(picked, ((TextView) devil.findViewById(R.id.difficulty_text_start)).getText().toString());
        devil.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        start = shadowOf(devil).getNextStartedActivity();
        DevilCalculationGameActivity calc = Robolectric.buildActivity(DevilCalculationGameActivity.class, start).setup().get();
        // Picking the hard option starts Devil Calculation at level 3.
        assertEquals(3, calc.startingLevel);
    }

    /** Picks the option in the level dialog and confirms; returns the option's text. */
    private static String choose(android.view.View button, int option) {
        // The dialog shows only after the looper runs, so getLatestDialog is called after the 300
        // ms idle.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup item = dialog.findViewById(option);
        item.performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Each option must be a ViewGroup whose first child is the TextView with its label.
        return ((TextView) item.getChildAt(0)).getText().toString();
    }
}

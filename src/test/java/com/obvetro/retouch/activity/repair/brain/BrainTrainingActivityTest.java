/*
 * A Robolectric test of the training home, opened as function 59 through RunningApp. Both lists
 * are laid out so their rows exist, then a category tab is tapped to filter the games and the
 * first tab is tapped to restore them. For a free user, game 0 opens its difficulty screen and
 * game 1 opens the pay page. After the server marks the user a member and the app refreshes, game
 * 1 opens as well. The brain-age button opens the test, and next() reads and removes each started
 * intent.
 */
package com.obvetro.retouch.activity.repair.brain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;

import org.junit.Test;

import server.WithServer;

/**
 * The training home (function 59) lists the games by category; the free game opens for
 * everyone, the others for members only; the brain-age card opens the test.
 */
public class BrainTrainingActivityTest extends WithServer {

    @Test
    public void categoriesFilterAndGamesOpen() {
        RunningApp app = RunningApp.launch();
        BrainTrainingActivity home = app.open(59, BrainTrainingActivity.class);
        RecyclerView tabs = home.findViewById(R.id.recycler_title);
        RecyclerView games = home.findViewById(R.id.recycler_function);
        // Neither list has view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null.
        layout(tabs);
        layout(games);
        // The first tab shows all 15 games, and tab 2 narrows the list to 4.
        assertEquals(15, games.getAdapter().getItemCount());
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(4, games.getAdapter().getItemCount());
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // After the filter changes, the games list is laid out again so the holders match the full
        // list.
        layout(games);

        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ColorReactionDifficultyActivity.class.getName(), next(home));
        // A free user is sent to the pay page for a members' game.
        games.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay page gets the source of the order in extra_order_from.
        assertEquals("BRAIN_TRAINING", pay.getStringExtra("extra_order_from"));

        // A member plays it.
        server.setVip(app.userId(), true);
        // The app's copy of the user is refreshed so it sees the membership just set on the
        // server.
        app.refreshUser();
        games.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(DontTapWhiteDifficultyActivity.class.getName(), next(home));

        home.findViewById(R.id.btn_brain_age_test).performClick();
        assertEquals(BrainAgeTestActivity.class.getName(), next(home));
    }

    private static String next(BrainTrainingActivity home) {
        // If nothing was started this throws a NullPointerException, which fails the test.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private static void layout(RecyclerView view) {
        // A 1080 by 1920 px size leaves room to bind all the rows the test taps.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}

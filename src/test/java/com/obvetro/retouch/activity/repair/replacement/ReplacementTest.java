/*
 * Runs the clothes change of function 49 against the test server, for a user with a bound phone.
 * The success test taps the catalogue's third model and waits until both the model and the top are
 * chosen. It confirms the change and checks the history screen and the stored row of type 49. The
 * failure test turns the ChangeClothes route down and waits for the loading dialog to give way to
 * an error dialog. It then checks that nothing opened, that the free try count stays at 1 and that
 * no row is in the success state.
 */
package com.obvetro.retouch.activity.repair.replacement;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.SharedPrefsHelper;
import server.WithServer;

/**
 * A model from the catalogue tries on the first top; the AI server dresses her, the picture
 * goes into the history table and the history screen opens with it. A new user has one free try.
 */
public class ReplacementTest extends WithServer {

    /**
     * The whole root is measured and laid out, not only the list, so that the list gets a size
     * inside its parent and the tapped position has a view holder.
     */
    static void click(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void modelInCatalogueTopIsSavedToHistory() throws Exception {
        RunningApp app = RunningApp.launch();
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        app.refreshUser();
        ReplacementActivity screen = app.open(49, ReplacementActivity.class);
        // More than two items are needed so that position 2 exists.
        waitFor("the models", () -> screen.modelAdapter.getItemCount() > 2);
        click(screen.modelRecycler, 2);
        // Position 2 is expected to set modelPath to the file ending in model12.png; the top's
        // path must also be filled before repair is pressed.
        waitFor("the second model and the top", () -> screen.modelPath.endsWith("model12.png") && !TextUtils.isEmpty(screen.clothesPath));
        screen.findViewById(R.id.bt_repair).performClick();
        // The repair first shows a confirm dialog, and its button starts the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        // Peek keeps the intent queued for next to take.
        waitFor("the result", () -> shadowOf(screen).peekNextStartedActivity() != null);
        ReplacementHistoryActivity shown = next(screen, ReplacementHistoryActivity.class);
        assertFalse(shown.isFinishing());
        Intent history = shown.getIntent();
        RepairedPIC pic = RetouchDao.getInstance().queryRepairedPicsByType(49, 0).get(0);
        assertEquals(1, pic.getState());
        // The stored row keeps the model picture as its original path and shares its result path
        // with the record passed to the history screen.
        assertEquals(screen.modelPath, pic.getOriginal_path());
        assertEquals(((RepairedPIC) history.getSerializableExtra("extra_pic_bean")).getPath(), pic.getPath());
        assertTrue(new File(pic.getPath()).length() > 0);
    }

    /** The AI server fails: the error shows, nothing is saved and the free try is kept for another go. */
    @Test
    public void failedChangeKeepsFreeTry() throws Exception {
        RunningApp app = RunningApp.launch();
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        app.refreshUser();
        // Requests to the ChangeClothes route fail from here on, so the change cannot succeed.
        server.setDown("/ChangeClothes/", true);
        ReplacementActivity screen = app.open(49, ReplacementActivity.class);
        waitFor("the model and the top", () -> !TextUtils.isEmpty(screen.modelPath) && !TextUtils.isEmpty(screen.clothesPath));
        screen.findViewById(R.id.bt_repair).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        // The wait ends once the latest dialog is no longer the helper's loading dialog and that
        // loading dialog is hidden, which marks the arrival of the error dialog.
        waitFor("the error", () -> ShadowDialog.getLatestDialog() != screen.activityHelper.dialog && !screen.activityHelper.dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().length() > 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(VipText.autoRenewEnabled);
        assertEquals(1, SharedPrefsHelper.getValue(1, "REPLACEMENT_FREE"));
        // Rows of type 49 may exist after the failure, but none of them may be in the success
        // state.
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(49, 0).stream().noneMatch(pic -> pic.getState() == RepairedPIC.STATE_SUCCESS));
    }
}

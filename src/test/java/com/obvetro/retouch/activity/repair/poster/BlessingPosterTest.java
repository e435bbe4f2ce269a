/*
 * Drives the daily blessing poster screen of function 43 against the test server. The first test
 * opens the last category tab for the templates and asks twice for a random blessing. It applies
 * the second blessing to the poster and saves it to the phone. The second test uses the AI posters
 * that the first category shows as the screen opens. Confirming one of them with a freshly
 * launched user ends on a not-enough-coins toast and the pay page.
 */
package com.obvetro.retouch.activity.repair.poster;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.RunningApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.WithServer;

/**
 * A daily poster template gets a random blessing from the server (another on each tap) and is saved to the phone.
 */
public class BlessingPosterTest extends WithServer {

    @Test
    public void templateWithRandomBlessingIsSaved() {
        RunningApp app = RunningApp.launch();
        BlessingPosterActivity posters = app.open(43, BlessingPosterActivity.class);
        // More than one category is needed, so that the last tab, the templates, is not also the
        // first.
        waitFor("the blessing categories", () -> posters.titleAdapter.getItemCount() > 1);
        RecyclerView tabs = posters.titleRecycler;
        // measure(0, 0) passes UNSPECIFIED specs; the layout that follows gives the tabs a fixed
        // box, so their view holders exist.
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1080, 200);
        // The last tab (模板) lists the poster templates.
        tabs.findViewHolderForAdapterPosition(posters.titleAdapter.getItemCount() - 1).itemView.performClick();
        waitFor("the templates", () -> posters.modelAdapter.getItemCount() > 0);
        posters.modelRecycler.measure(0, 0);
        posters.modelRecycler.layout(0, 0, 1080, 1920);
        posters.modelRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();

        BlessingPosterInfoActivity poster = next(posters, BlessingPosterInfoActivity.class);
        assertEquals("早安", poster.titleView.getText().toString());
        poster.findViewById(R.id.tv_start).performClick();
        // The popup is captured once; later reads still go through poster.posterPopup, which is
        // expected to be the same window.
        PopupWindow edit = poster.posterPopup;
        edit.getContentView().findViewById(R.id.tv_random).performClick();
        waitFor("a random blessing", () -> poster.posterPopup.contentEdit.getText().length() > 0);
        String first = poster.posterPopup.contentEdit.getText().toString();
        edit.getContentView().findViewById(R.id.tv_random).performClick();
        // The wait ends only when the text differs from the first blessing, so a repeat of the
        // same text would time out instead of passing.
        waitFor("another blessing", () -> !first.equals(poster.posterPopup.contentEdit.getText().toString()));
        String second = poster.posterPopup.contentEdit.getText().toString();
        // The popup's own start button applies the edited text, which then shows on the poster.
        edit.getContentView().findViewById(R.id.tv_start).performClick();
        assertEquals(second, poster.contentView.getText().toString());

        // The permission is granted on the application before the save tap, so the run does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        poster.findViewById(R.id.tv_save).performClick();
        // Save opens a dialog to choose a destination, and the phone option is tapped.
        Dialog where = ShadowDialog.getLatestDialog();
        where.findViewById(R.id.ll_save_phone).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstCategoryShowsItsAiPostersAndOneCostsCoins() {
        RunningApp app = RunningApp.launch();
        BlessingPosterActivity posters = app.open(43, BlessingPosterActivity.class);
        // shown as the screen opens, without a tap on the category
        waitFor("the first category's posters", () -> posters.contentRecycler.getChildCount() > 0);
        // The first shown poster opens its detail screen.
        posters.contentRecycler.getChildAt(0).performClick();

        BlessingInfoActivity poster = next(posters, BlessingInfoActivity.class);
        poster.findViewById(R.id.tv_start).performClick();
        // The confirm dialog's button asks to spend coins; the user has too few, so a toast shows
        // and the pay page opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();
        assertEquals("时光币不足~", ShadowToast.getTextOfLatestToast());
        assertEquals(PayActivity.class.getName(), shadowOf(poster).getNextStartedActivity().getComponent().getClassName());
    }
}

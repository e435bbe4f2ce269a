/*
 * Tests the all-in-one editor's panels against the test server. open starts the editor on a photo,
 * and laidOut gives a RecyclerView fixed bounds so its view holders exist. tapFunction finds the
 * title that holds a function, taps it and then taps that function's card, and pickFirstSize taps
 * the first entry of the size dialog. The tests cover a repair becoming a history step, undo and
 * redo over that step, the pay page for a non-member past the free limit, which clothes or
 * background is applied after a dismissed size dialog, and preview downloads that end after the
 * title has changed.
 */
package com.obvetro.retouch.activity.repair.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import app.ai.state.AppState;
import app.editor.tabs.ClothesAdapter;
import app.editor.tabs.RestoreModeAdapter;
import com.obvetro.retouch.model.RestoreTitleBean;
import app.task.AllPicEditPanel;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;
import server.WithServer;

/**
 * The all-in-one photo editor's repair panel. A function card sends the photo to the AI
 * restore route and the editor then shows the server's picture as the newest history step; undo
 * goes back to the unedited photo and redo to the step.
 * Without VIP, past the free repairs, the card opens the pay page instead.
 */
@Config(shadows = AllPicRestoreTest.GlesActivityManager.class)
public class AllPicRestoreTest extends WithServer {

    /** The beauty panel's GPUImageView asks for OpenGL ES 2, which Robolectric reports as absent. */
    @Implements(ActivityManager.class)
    public static class GlesActivityManager extends ShadowActivityManager {
        @Implementation
        protected ConfigurationInfo getDeviceConfigurationInfo() {
            ConfigurationInfo info = new ConfigurationInfo();
            // 0x20000 holds major version 2 in the upper 16 bits and minor version 0 in the lower
            // 16 bits.
            info.reqGlEsVersion = 0x20000;
            return info;
        }
    }


    /**
     * Starts the editor with the photo as extra_current_path and advances 200 ms, so start-up work
     * posted to the main looper runs.
     */
    static AllPicActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllPicActivity.class)
                .putExtra("extra_current_path", path);
        AllPicActivity activity = Robolectric.buildActivity(AllPicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /**
     * Measures and lays out the list at exactly 2000×400 px; without a layout the RecyclerView has
     * no view holders, and findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView laidOut(AllPicActivity activity, int id) {
        RecyclerView list = activity.contentLayout.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        return list;
    }

    /** In the repair panel, taps the title holding a function, then that function's card. */
    static void tapFunction(AllPicActivity activity, int functionId) {
        // The presenter is cast to the panel to reach its title and card adapters.
        AllPicEditPanel panel = (AllPicEditPanel) activity.presenter;
        List<RestoreTitleBean> titles = panel.restoreTitleAdapter.titles;
        // -1 means not found; the outer loop stops after the first title that holds the function,
        // though the inner loop still scans the rest of that title.
        int title = -1;
        for (int i = 0; i < titles.size() && title < 0; i++) {
            for (RestoreTitleBean.FunctionBean f : titles.get(i).getFunctionBeans()) {
                if (f.getFunctionId() == functionId) {
                    title = i;
                }
            }
        }
        assertTrue("no title with function " + functionId, title >= 0);
        laidOut(activity, R.id.recyclerView_title).findViewHolderForAdapterPosition(title).itemView.performClick();
        // Idling lets the card list load the tapped title's cards before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        RestoreModeAdapter cards = panel.templateAdapter;
        RecyclerView list = laidOut(activity, R.id.recyclerView_mode);
        // Cards are matched by function id, not by position; running off the end without a match
        // fails the test.
        for (int i = 0; i < cards.items.size(); i++) {
            if (cards.items.get(i).getFunctionId() == functionId) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no card " + functionId);
    }

    @Test
    public void repairCardShowsTheServersPictureAsANewStep() throws Exception {
        server.setVip("p3-allpic", true);
        RestoreScanTest.loginAs("p3-allpic");
        String photo = RestoreScanTest.photo("allpic.jpg");
        AllPicActivity activity = open(photo);
        // The history size before the tap; a larger size afterwards marks the finished repair.
        int before = activity.history.size();

        tapFunction(activity, 3);
        RestoreScanTest.until(() -> activity.history.size() > before);

        // The current path must now be a new, non-empty file rather than the original photo.
        String current = activity.getCurrentPath(1, true);
        assertNotEquals(photo, current);
        assertTrue(new File(current).length() > 0);
        assertNotNull(activity.zoomImageView.getDrawable());
    }

    @Test
    public void undoShowsTheUneditedPhotoAndRedoTheStepAgain() throws Exception {
        server.setVip("p3-allpic", true);
        RestoreScanTest.loginAs("p3-allpic");
        AllPicActivity activity = open(RestoreScanTest.photo("allpic3.jpg"));
        tapFunction(activity, 3);
        // With one step recorded, undo is possible and redo is not.
        RestoreScanTest.until(() -> activity.history.size() == 1);
        assertTrue(activity.undoView.isEnabled());
        assertFalse(activity.redoView.isEnabled());

        // Undo moves historyIndex from 0 to -1, the unedited photo, which zoomImageView shows.
        activity.undoView.performClick();
        assertEquals(-1, activity.historyIndex);
        assertEquals(View.VISIBLE, activity.zoomImageView.getVisibility());
        assertFalse(activity.undoView.isEnabled());
        assertTrue(activity.redoView.isEnabled());

        // Redo returns to index 0 and hides zoomImageView, and history keeps its single entry.
        activity.redoView.performClick();
        assertEquals(0, activity.historyIndex);
        assertEquals(View.GONE, activity.zoomImageView.getVisibility());
        assertFalse(activity.redoView.isEnabled());
        assertEquals(1, activity.history.size());
    }

    @Test
    public void withoutVipPastTheFreeRepairsTheCardOpensThePayPage() throws Exception {
        server.setVip("p3-allpic-free", false);
        RestoreScanTest.loginAs("p3-allpic-free");
        // Stores AppState.freeMakeLimit under FREE_MAKE_COUNT, so the free-make count is already
        // at the limit.
        SharedPrefsHelper.putValue(AppState.freeMakeLimit, "FREE_MAKE_COUNT");
        AllPicActivity activity = open(RestoreScanTest.photo("allpic2.jpg"));
        int before = activity.history.size();

        tapFunction(activity, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The trial-used-up toast shows, the pay page opens, and no history step is added.
        assertEquals("您的试用次数已用完", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(before, activity.history.size());
    }

    @Test
    public void theClothesPickedAfterADismissedSizeDialogAreTheOnesApplied() throws Exception {
        RestoreScanTest.loginAs("p3-allpic-clothes");
        AllPicActivity activity = open(RestoreScanTest.photo("allpic4.jpg"));
        // Function 9 opens the clothes panel directly.
        activity.showFunctionPanel(9);
        AllPicEditPanel panel = (AllPicEditPanel) activity.presenter;
        // Waits for at least two clothes, since the second is picked after the first dialog is
        // dismissed.
        RestoreScanTest.until(() -> panel.clothesAdapter.getItemCount() > 1);
        RecyclerView clothes = laidOut(activity, R.id.recyclerView_clothes);
        ((ClothesAdapter.ClothesViewHolder) clothes.findViewHolderForAdapterPosition(0)).iv.performClick();
        // Dismissing the dialog opened by the first pick drops that choice; the second pick then
        // opens a new size dialog.
        activity.sizeDialog.dialog.dismiss();
        clothes = laidOut(activity, R.id.recyclerView_clothes);
        ((ClothesAdapter.ClothesViewHolder) clothes.findViewHolderForAdapterPosition(1)).iv.performClick();
        pickFirstSize(activity);

        RestoreScanTest.until(() -> panel.lastImagePath != null);
        // The applied result must carry the second item's clothes id, not the dismissed first
        // one's.
        assertEquals(panel.clothesAdapter.clothes.get(1).getClothesId(), panel.lastImagePath);
    }

    @Test
    public void aBackgroundColourPickedAfterADismissedClothesSizeDialogMakesThePlainIdPhoto() throws Exception {
        RestoreScanTest.loginAs("p3-allpic-clothes2");
        AllPicActivity activity = open(RestoreScanTest.photo("allpic5.jpg"));
        activity.showFunctionPanel(9);
        AllPicEditPanel panel = (AllPicEditPanel) activity.presenter;
        // One clothes item is enough, since only the first is tapped.
        RestoreScanTest.until(() -> panel.clothesAdapter.getItemCount() > 0);
        ((ClothesAdapter.ClothesViewHolder) laidOut(activity, R.id.recyclerView_clothes)
                .findViewHolderForAdapterPosition(0)).iv.performClick();
        activity.sizeDialog.dialog.dismiss();
        // A background colour tapped after the dismissed clothes dialog asks for the plain ID
        // photo instead.
        activity.contentLayout.findViewById(R.id.v_blue).performClick();
        pickFirstSize(activity);

        // the plain ID photo is for VIP users: this one gets the pay page, not a clothes change
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Taps the first size of the open size dialog. */
    static void pickFirstSize(AllPicActivity activity) {
        // Idling lets the dialog show before its list is read; the list is laid out at 1000×600 px
        // so that getChildAt(0) exists.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sizes = activity.sizeDialog.dialog.findViewById(R.id.rcv);
        sizes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        sizes.layout(0, 0, 1000, 600);
        sizes.getChildAt(0).performClick();
    }

    @Test
    public void aPreviewDownloadEndingAfterTheTitleChangedLeavesTheNewCardsPicture() throws Exception {
        // the downloads wait until the user has switched titles
        CountDownLatch hold = RestoreScanTest.holdDownloads();
        // The download pool is read directly, to tell when every queued download has ended.
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) DownloadManager.getInstance().executor;
        RestoreScanTest.loginAs("p3-allpic-cards");
        String photo = RestoreScanTest.photo("allpic6.jpg");
        AllPicActivity activity = open(photo);
        AllPicEditPanel panel = (AllPicEditPanel) activity.presenter;
        // the second title's previews were kept on an earlier visit
        List<RestoreTitleBean.FunctionBean> cards = panel.restoreTitleAdapter.titles.get(1).getFunctionBeans();
        String[] kept = new String[cards.size()];
        for (int i = 0; i < kept.length; i++) {
            // The kept file is the restore directory plus the URL's last segment; a URL ending in
            // /b.png gives the restore directory plus /b.png.
            String url = cards.get(i).getPic_path();
            kept[i] = FileUtils.getInternalDir("restore").getAbsolutePath() + url.substring(url.lastIndexOf("/"));
            // Copying the photo to each kept path means those previews already exist on disk.
            Files.copy(new File(photo).toPath(), new File(kept[i]).toPath());
        }
        // The second title is selected while the downloads are still held.
        laidOut(activity, R.id.recyclerView_title).findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView list = laidOut(activity, R.id.recyclerView_mode);
        // Releasing the latch lets the held downloads end only after the title switch.
        hold.countDown();
        // Done when no download is running and none is queued; idle then runs the callbacks they
        // posted.
        RestoreScanTest.until(() -> downloads.getActiveCount() == 0 && downloads.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // Each card's Glide target must still have its kept local file as its model, so no late
        // download replaced it.
        for (int i = 0; i < kept.length; i++) {
            View card = ((RestoreModeAdapter.RestoreModeViewHolder) list.findViewHolderForAdapterPosition(i)).img;
            assertEquals(kept[i], ReflectionHelpers.getField(card.getTag(R.id.glide_custom_view_target_tag), "model"));
        }
    }
}

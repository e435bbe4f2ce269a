/*
 * Three Robolectric tests drive SearchActivity against the inherited test server: a related-word
 * search that lists and opens a function, a wish box whose send button needs non-blank text, and a
 * late picture download racing a second search. Each test builds a fresh activity, types into
 * searchInput, fires IME_ACTION_SEARCH and then reads the adapter, views, toast or server records.
 * Tests that need the catalogue copy RemoteApi.getFunctionConfigs() into AppState.homeBanners
 * before building the activity. The phone rule supplies the registered user whose id keys the
 * feedback records.
 */
package com.obvetro.retouch.activity.repair.search;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RepairPreviewActivity;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.model.User;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;
import app.ai.state.AppState;
import app.util.DownloadManager;
import app.util.RemoteApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A search finds functions by name and by related words, is kept in the search history and
 * opens the function; a wish for a missing function is sent as feedback.
 */
public class SearchActivityTest extends WithServer {

    /**
     * Gives each test a registered phone; setUp keeps its user so feedback can be counted by that
     * user's id.
     */
    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    private User user;

    @Before
    public void setUp() {
        user = phone.user;
        // Granted before any activity is built, so a permission check made during setup already
        // sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void aRelatedWordFindsTheFunctionAndOpensIt() throws Exception {
        // the server's catalogue, as the launcher loads it
        AppState.homeBanners = RemoteApi.getFunctionConfigs();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("extra_default_hint", "");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, start).setup().get();

        search.searchInput.setText("头发");
        // Acts like the keyboard's search key; the asserts right after rely on the results and
        // history being filled by the time this returns.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        List<String> found = new ArrayList<>();
        // Items are held as Objects and cast to Bean, so any other row type would throw
        // ClassCastException here.
        for (Object bean : search.functionAdapter.items) {
            found.add(((com.obvetro.retouch.model.NewHomeFunction.Bean) bean).getFunctionName());
        }
        // The list is the failure message, so a miss shows every name that was found.
        assertTrue(found.toString(), found.contains("换发型"));
        // The newest search is expected at index 0 of the history.
        assertEquals("头发", search.historyItems.get(0));

        // Without a measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; the found list was filled in adapter
        // order, so its index is the adapter position.
        search.functionList.measure(0, 0);
        search.functionList.layout(0, 0, 1080, 1920);
        search.functionList.findViewHolderForAdapterPosition(found.indexOf("换发型")).itemView.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(RepairPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 makes a missing extra fail rather than pass.
        assertEquals(28, next.getIntExtra("extra_type", 0));
    }

    @Test
    public void aWishIsSentOnlyOnceSomethingIsTyped() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The wish box shows once a search finds nothing, and goes with the search's results.
        assertFalse(search.emptyLayout.isShown());
        search.searchInput.setText("时光穿梭");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.emptyLayout.isShown());
        // Counted before sending, so the check below is relative and unaffected by records left by
        // other tests.
        int sent = server.records("feedback", user.getId()).size();
        assertFalse(search.startLayout.isEnabled());

        // Whitespace-only text must still keep the send button disabled.
        search.feedbackInput.setText("   ");
        assertFalse(search.startLayout.isEnabled());
        search.feedbackInput.setText("老照片变成油画");
        search.findViewById(R.id.cl_start).performClick();

        assertEquals(sent + 1, server.records("feedback", user.getId()).size());
        assertEquals("感谢您的反馈，我们将不负所望，砥砺前行！", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());
    }

    @Test
    public void aPictureDownloadEndingAfterANewSearchLeavesTheFoundFunctionsPicture() throws Exception {
        AppState.homeBanners = RemoteApi.getFunctionConfigs();
        // the downloads wait until the user has searched again
        CountDownLatch hold = RestoreScanTest.holdDownloads();
        // Cast so its active count and queue can be polled below.
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) DownloadManager.getInstance().executor;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // the picture of 照片上色 was kept on an earlier visit
        String kept = null;
        for (NewHomeFunction.Bean function : search.allFunctions) {
            if (function.getFunctionName().equals("照片上色")) {
                // The cache file of the function's first image URL, the place a kept picture is
                // looked for.
                kept = CacheAndStringHelpers.cachePathForUrl("homePicBack", new StringBuilder(), function.getImageUrl().get(0), "/");
            }
        }
        // One byte is enough for the file to exist as a kept picture.
        Files.write(Paths.get(kept), new byte[]{1});
        search.functionList.measure(0, 0);
        search.searchInput.setText("换发型");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Laying out after the first search binds its rows, which start their picture downloads;
        // the second search then rebinds row 0 to 照片上色.
        search.functionList.layout(0, 0, 1080, 1920);
        search.searchInput.setText("上色");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.functionList.layout(0, 0, 1080, 1920);
        hold.countDown();
        // Releases the held downloads and waits for the executor to drain, then idles the main
        // looper so callbacks they posted run.
        RestoreScanTest.until(() -> downloads.getActiveCount() == 0 && downloads.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        FunctionAdapter.FunctionViewHolder row = (FunctionAdapter.FunctionViewHolder) search.functionList.findViewHolderForAdapterPosition(0);
        // Reads the Glide target's model by reflection: the cover must still load the kept file,
        // not a picture from the earlier search's download.
        assertEquals(kept, ReflectionHelpers.getField(row.cover.getTag(R.id.glide_custom_view_target_tag), "model"));
    }
}

/*
 * Robolectric tests of the home tab of MainActivity against the test server. One test walks three
 * entries in turn. The first function of the first page opens RepairRestoreActivity. The photo
 * button shows a popup whose album entry closes it and starts AlbumActivity for a result. The
 * search box starts SearchActivity. The test then reads the first hot card from the server's list.
 * The other test checks where the banner carousel starts.
 */
package app.home2;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.activity.repair.search.SearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.widget.HomeFunctionAdapter;
import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's function row opens a function, the photo button picks a photo from the
 * album, and the search box opens the search.
 */
public class HomeFragmentTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Before
    public void setUp() {
        // Grants the notification permission before each test, so startup code that checks it
        // finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void functionsPhotoButtonAndSearchOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work MainActivity posted while starting, so the home fragment's lists are
        // filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment home = main.homeFragment;
        ShadowActivity screen = shadowOf(main);
        // Consumes the start queued during launch, so each later getNextStartedActivity matches
        // one click.
        screen.getNextStartedActivity();

        HomeFunctionAdapter.PageViewHolder page =
                (HomeFunctionAdapter.PageViewHolder) home.functionRecycler.findViewHolderForAdapterPosition(0);
        // The first child of the first page's top row is expected to be the photo repair entry.
        View first = page.topRow.getChildAt(0);
        assertEquals("照片修复", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        assertEquals(RepairRestoreActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        home.rootView.findViewById(R.id.cl_pic_function).performClick();
        assertTrue(home.functionPopup.popupWindow.isShowing());
        home.functionPopup.contentView.findViewById(R.id.tv_alumselect).performClick();
        assertFalse(home.functionPopup.popupWindow.isShowing());
        ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // The album is started for a result with request code 10000 and only_restore set, which
        // the home screen uses to limit the album to restore.
        assertEquals(10000, album.requestCode);
        assertTrue(album.intent.getBooleanExtra("only_restore", false));

        home.rootView.findViewById(R.id.cl_search).performClick();
        Intent search = screen.getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // a hot card's pictures (its card and its dialog show them), read from the server's list
        assertEquals(server.url + "/pics/hot1.png", ((app.banner.CategoryInfo) app.util.AiApiClient.getHomeHots().get(0)).tags.get(0));
    }

    @Test
    public void bannerStartsOnTheFirstBanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        com.obvetro.retouch.ui.view.HomeBanner banner = main.homeFragment.homeBanner;

        // the pages are the last banner, the four banners, then the first again
        assertEquals(1, banner.viewPager.getCurrentItem());
        // Page 1 is the first real banner, so its tab is 0; in the same layout page 4 would map to
        // tab 3.
        assertEquals(0, banner.tabLayout.getSelectedTabPosition());
    }
}

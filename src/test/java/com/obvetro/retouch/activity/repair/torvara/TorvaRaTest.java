package com.obvetro.retouch.activity.repair.torvara;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.PickPhoto;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationActivity;
import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationDesActivity;
import com.obvetro.retouch.activity.repair.restore.RestoreScanTest;
import com.obvetro.retouch.activity.repair.result.MakeResultActivity;
import com.obvetro.retouch.model.RepairedPIC;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.util.FileUtils;
import app.repair.result.VideoPreviewFragment;
import app.user.RepairNavigator;
import server.WithServer;

/**
 * AI video. A user with a bound phone and coins makes a video from a sentence (all-functions
 * tab, AI视频: intro screen, video screen, text tab) or from a picture ("make it move" on a picture
 * result), and extends a made video; the video task is polled over the task socket, the video is
 * stored as a type-40 record and the result screen shows it. The server takes the model's coins
 * (kling, 5 s standard: 20) for each video. "Make the same" in the gallery of latest videos brings
 * a video's frames and settings back to the video screen.
 */
public class TorvaRaTest extends WithServer {
    private RunningApp app;

    @Before
    public void phone() {
        // The screens play videos (the intro, the style previews); Robolectric's player needs their length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        app = RunningApp.launch();
    }

    @After
    public void noTaskLeft() {
        VipText.trialActive = false;
    }

    /** The user binds a phone and buys coins (the server refuses payment, so the test gives them). */
    private void boughtCoins(int coins) {
        server.user(app.userId()).addProperty("phoneNumber", "13800138000");
        server.setDiamonds(app.userId(), coins);
        app.refreshUser();
    }

    private int coins() {
        return server.user(app.userId()).get("diamonds").getAsInt();
    }

    private static TorvaRaActivity videoScreen(TorvaRaActivity screen) {
        waitFor("the video models", () -> !screen.modeAdapter.data.isEmpty() && screen.tabLayout.getTabCount() == 3);
        return screen;
    }

    private TorvaRaActivity fromLauncher() {
        TorvaRaPreviewActivity preview = app.open(40, TorvaRaPreviewActivity.class);
        preview.findViewById(R.id.tv_start).performClick();
        return videoScreen(next(preview, TorvaRaActivity.class));
    }

    private static void textTab(TorvaRaActivity screen, String text) {
        screen.tabLayout.getTabAt(0).select();
        screen.textEdit.setText(text);
    }

    private static MakeResultActivity made(TorvaRaActivity screen) {
        waitFor("the result screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen, MakeResultActivity.class);
    }

    private static List<RepairedPIC> videos() {
        return RetouchDao.getInstance().queryRepairedPicsByType(40, 0);
    }

    private static String toastText() {
        return ((TextView) ToastHelper.toast.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    /** The tutorial video the server fails to send is tried again, then given up for the next one. */
    @Test
    public void tutorialVideoTheServerFailsIsRetriedThenGivenUp() {
        server.setDown("/videos/torvara100.mp4", true);
        TorvaRaPreviewActivity preview = app.open(40, TorvaRaPreviewActivity.class);
        waitFor("the download given up", () -> preview.selectedIndex == 1);
        assertEquals(0, preview.pendingIndex);
    }

    @Test
    public void sentenceBecomesAStoredVideo() throws Exception {
        boughtCoins(100);
        TorvaRaActivity screen = fromLauncher();
        textTab(screen, "一只猫在草地上奔跑");
        assertEquals("20", screen.countText.getText().toString());
        screen.findViewById(R.id.cl_start).performClick();

        MakeResultActivity result = made(screen);
        assertEquals(40, result.type);
        List<RepairedPIC> kept = videos();
        assertEquals(1, kept.size());
        RepairedPIC video = kept.get(0);
        assertEquals(1, video.getState());
        assertEquals(7, video.getResourceType());
        assertEquals("一只猫在草地上奔跑", video.getDescribe());
        assertTrue(video.getPath().endsWith(".mp4") && new File(video.getPath()).length() > 0);
        JSONObject made = new JSONObject(video.getParms());
        assertEquals("kling", made.getString("video_type"));
        assertEquals(5, made.getInt("duration"));
        assertEquals(80, coins());
    }

    @Test
    public void pictureMovesAndTheVideoIsExtended() throws Exception {
        boughtCoins(100);
        String photo = RestoreScanTest.photo("move.jpg");
        // "make it move" on a picture result
        RepairNavigator.startRepairActivity(40, app.launcher, photo, true);
        TorvaRaActivity screen = videoScreen(next(app.launcher, TorvaRaActivity.class));
        assertEquals(1, screen.tabLayout.getSelectedTabPosition());
        assertEquals(photo, screen.picPath);
        screen.findViewById(R.id.cl_start).performClick();

        MakeResultActivity result = made(screen);
        RepairedPIC first = videos().get(0);
        assertTrue(new File(first.getOriginal_path()).exists());
        assertEquals(80, coins());

        // the result page offers extending (the server's is_extend_video is 0 and the video has an extend id)
        VideoPreviewFragment page = page(result);
        waitFor("the extend setting", () -> "0".equals(page.extendFlag));
        page.extendVideoLayout.performClick();
        TorvaRaExtendActivity extend = next(result, TorvaRaExtendActivity.class);
        assertEquals("20", extend.countView.getText().toString());
        extend.describeInput.setText("小猫跳上了树");
        extend.findViewById(R.id.cl_extend_video).performClick();

        waitFor("the extended video", () -> shadowOf(extend).peekNextStartedActivity() != null);
        next(extend, MakeResultActivity.class);
        List<RepairedPIC> kept = videos();
        assertEquals(2, kept.size());
        assertEquals("小猫跳上了树", kept.get(0).getDescribe());
        assertEquals(1, kept.get(0).getState());
        assertEquals(60, coins());
    }

    /** Lays a screen or list out at phone size, so its pages and rows are bound. */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static VideoPreviewFragment page(MakeResultActivity result) {
        layOut(result.getWindow().getDecorView());
        return (VideoPreviewFragment) result.findPageFragment(0);
    }

    @Test
    public void withoutPhoneOrCoinsNothingIsMade() {
        TorvaRaActivity screen = fromLauncher();
        textTab(screen, "海上日出");
        screen.findViewById(R.id.cl_start).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        assertEquals("手机号绑定", ((TextView) bind.findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // a phone but 10 coins for a 20-coin video: the coin shop opens
        boughtCoins(10);
        TorvaRaActivity again = fromLauncher();
        textTab(again, "海上日出");
        again.findViewById(R.id.cl_start).performClick();
        assertEquals("时光币不足~", toastText());
        Intent shop = shadowOf(again).getNextStartedActivity();
        assertEquals(DiaMondsActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(videos().isEmpty());
        assertEquals(10, coins());
    }

    @Test
    public void missingWordsOrPicturesAreRefused() {
        boughtCoins(100);
        TorvaRaActivity screen = fromLauncher();
        textTab(screen, "");
        screen.findViewById(R.id.cl_start).performClick();
        assertEquals("请输入文字描述", toastText());

        screen.tabLayout.getTabAt(1).select();
        screen.findViewById(R.id.cl_start).performClick();
        assertEquals("请先上传图片", toastText());

        screen.tabLayout.getTabAt(2).select();
        screen.findViewById(R.id.cl_start).performClick();
        assertEquals("请先上传图片", toastText());
        assertFalse(VipText.trialActive);
        assertTrue(videos().isEmpty());
        assertEquals(100, coins());
    }

    @Test
    public void taskTheServerRefusesOrFailsShowsWhyAndCostsNothing() {
        boughtCoins(100);
        TorvaRaActivity screen = fromLauncher();
        textTab(screen, "星空下的小镇");
        // the coins went elsewhere meanwhile (the screen still shows 100): the AI server refuses the task
        server.setDiamonds(app.userId(), 10);
        screen.findViewById(R.id.cl_start).performClick();
        waitFor("the failure dialog", () -> !VipText.trialActive && !screen.activityHelper.dialog.isShowing());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals("时光币不足", ((TextView) failed.findViewById(R.id.tv_message)).getText().toString());

        // the video route fails (HTTP 500): the dialog tells that too
        failed.dismiss();
        server.setDiamonds(app.userId(), 100);
        server.setDown("/Video/", true);
        screen.findViewById(R.id.cl_start).performClick();
        waitFor("the second failure dialog", () -> ShadowDialog.getLatestDialog() != failed
                && !VipText.trialActive && !screen.activityHelper.dialog.isShowing());
        Dialog down = ShadowDialog.getLatestDialog();
        assertTrue(down.isShowing());
        assertEquals("responseCode:500", ((TextView) down.findViewById(R.id.tv_message)).getText().toString());
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertTrue(videos().isEmpty());
        assertEquals(100, coins());
    }

    @Test
    public void aStylePreviewThatWillNotDownloadIsGivenUpOnce() {
        new File(FileUtils.getExternalAppDir("ai_motion_video"), "style2.mp4").delete();
        TorvaRaActivity screen = fromLauncher();
        File first = new File(FileUtils.getExternalAppDir("ai_motion_video"), "style1.mp4");
        waitFor("the first style's preview", () -> first.length() > 0);
        server.setDown("/videos/style", true);
        try {
            screen.styleRecycler.scrollToPosition(1);
            layOut(screen.getWindow().getDecorView());
            screen.styleRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
            // another tab is picked while the second preview still downloads: the list is redrawn and not fetched twice
            screen.tabLayout.getTabAt(0).select();
            layOut(screen.getWindow().getDecorView());
            waitFor("the give-up", () -> givenUp() == 1);
            // the list is redrawn: the selected style keeps its picture and is not fetched again
            for (int i = 0; i < 40; i++) {
                RunningApp.pause();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(1, givenUp());
        } finally {
            server.setDown("/videos/style", false);
        }
    }

    private static int givenUp() {
        int n = 0;
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView message = toast.getView().findViewById(R.id.tv_message);
            n += "视频风格下载失败,请稍后重试~".equals(message.getText().toString()) ? 1 : 0;
        }
        return n;
    }

    /** From the launcher, the inspiration gallery's first video opens. */
    private TorvaRaInspirationDesActivity firstInspiration() {
        TorvaRaActivity screen = fromLauncher();
        screen.findViewById(R.id.tv_inspiration).performClick();
        TorvaRaInspirationActivity gallery = next(screen, TorvaRaInspirationActivity.class);
        waitFor("the latest videos", () -> !gallery.adapter.items.isEmpty());
        layOut(gallery.recyclerView);
        gallery.recyclerView.getChildAt(0).performClick();
        return next(gallery, TorvaRaInspirationDesActivity.class);
    }

    @Test
    public void inspirationMakeTheSameBringsBothFramesAndItsSettings() {
        TorvaRaInspirationDesActivity shown = firstInspiration();
        assertEquals("5秒", ((TextView) shown.findViewById(R.id.tv_duration_value)).getText().toString());
        shown.findViewById(R.id.cl_make).performClick();
        // both frames are fetched first
        waitFor("the video screen", () -> shadowOf(shown).peekNextStartedActivity() != null);
        TorvaRaActivity same = videoScreen(next(shown, TorvaRaActivity.class));
        waitFor("the restored tab", () -> same.tabLayout.getSelectedTabPosition() == 2);
        assertNotNull(same.startPath);
        assertNotNull(same.endPath);
        assertTrue(new File(same.startPath).exists() && new File(same.endPath).exists());
        assertEquals("海边", same.moreEdit.getText().toString().trim());
        // the settings the video was made with (its video_style)
        assertEquals("kling", same.modelName);
        assertEquals("levitate", same.styleName);
        assertEquals(5, same.durationValue);
    }

    /** The start frame is already on the phone (from an earlier make), the end frame is not. */
    @Test
    public void inspirationWithOnlyItsStartFrameCachedStillBringsTheEndFrame() throws Exception {
        TorvaRaInspirationDesActivity shown = firstInspiration();
        String start = shown.bean.getStart_image();
        PickPhoto.portrait(new File(FileUtils.getExternalAppDir("temp_pic"), start.substring(start.lastIndexOf("/"))));
        shown.findViewById(R.id.cl_make).performClick();
        waitFor("the video screen", () -> shadowOf(shown).peekNextStartedActivity() != null);
        TorvaRaActivity same = videoScreen(next(shown, TorvaRaActivity.class));
        assertTrue(new File(same.endPath).exists());
    }
}

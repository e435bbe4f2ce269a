package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import com.obvetro.retouch.activity.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.ai.state.AppState;
import app.data.RetouchDao;
import app.util.AppExecutors;
import app.util.TaskHolder;
import app.util.TaskPollRunnable;
import server.WithServer;

/** The rules the portrait and style effect screens share: who may start a task, what it costs, and what a failure shows. */
public class RepairEffectRulesTest extends WithServer {

    /** A user who is neither logged in nor VIP is sent to the VIP page instead of the gender task. */
    @Test
    public void defaultUserIsSentToThePayPage() throws Exception {
        RunningApp app = RunningApp.launch();
        RepairGenderActivity screen = EffectScreens.editor(app, 8, RepairGenderActivity.class);
        screen.findViewById(R.id.bt_repair).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, screen.repairedPath);
    }

    /** A template that costs more coins than the user has opens the coin shop and starts nothing. */
    @Test
    public void tooFewCoinsOpensTheCoinShop() throws Exception {
        RunningApp app = RunningApp.launch();
        RepairEliminateActivity screen = EffectScreens.editor(app, 22, RepairEliminateActivity.class);
        RecyclerView templates = screen.findViewById(R.id.recycler_model);
        waitFor("the eraser templates", () -> templates.getChildCount() > 0);
        templates.getChildAt(0).performClick();
        assertTrue(screen.selectedModel.getCostRestoreCoins() > 0);
        screen.findViewById(R.id.bt_next).performClick();

        assertEquals("时光币不足~", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiaMondsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TYPE_ELIMINATE", next.getStringExtra("order_from"));
    }

    /** An age look that costs coins, confirmed by a user without them, opens the coin shop and starts no task. */
    @Test
    public void paidAgeLookWithoutCoinsOpensTheCoinShop() throws Exception {
        RunningApp app = RunningApp.launch();
        RepairAgeActivityNew screen = EffectScreens.editor(app, 7, RepairAgeActivityNew.class);
        RecyclerView looks = screen.findViewById(R.id.recyclerview);
        waitFor("the age looks", () -> looks.getChildCount() > 1);
        looks.getChildAt(1).performClick();
        assertTrue(screen.ageModels.get(1).diamondsCost > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_queding).performClick();

        assertEquals("时光币不足~", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiaMondsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PHOTO_AGE", next.getStringExtra("order_from"));
    }

    /** With the remote age switch on, the other age screen changes the age by the backend's model and shows the picture. */
    @Test
    public void ageSwitchOpensTheOtherAgeScreen() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        AppState.configMap.put("show_age_switch", "1");
        RepairAgeActivityNew screen = EffectScreens.editor(app, 7, RepairAgeActivityNew.class);
        screen.findViewById(R.id.ctl_switch).performClick();
        RepairAgeActivity age = RunningApp.next(screen, RepairAgeActivity.class);
        age.findViewById(R.id.rsv_repair_box_right).performClick();
        age.findViewById(R.id.bt_repair).performClick();
        waitFor("the changed picture", () -> age.repairedPath != null);

        assertEquals(View.VISIBLE, age.findViewById(R.id.ctl_repair_finish).getVisibility());
        assertNotNull(BitmapFactory.decodeFile(age.repairedPath));
    }

    /** A photo in which the server finds no face ends in the no-face warning, not a task. */
    @Test
    public void photoWithoutFaceShowsTheWarning() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        server.setFaceCount(0);
        RepairGenderActivity screen = EffectScreens.editor(app, 8, RepairGenderActivity.class);
        screen.findViewById(R.id.bt_repair).performClick();

        waitFor("the no-face warning", () -> shown(screen.getString(R.string.warning_no_face_detected)));
        assertEquals(null, screen.repairedPath);
    }

    /** When the AI server fails, the screen shows the failure dialog with other functions to try. */
    @Test
    public void serverFailureShowsTheFailureDialog() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        server.setDown("/api/third/changeGender", true);
        RepairGenderActivity screen = EffectScreens.editor(app, 8, RepairGenderActivity.class);
        screen.findViewById(R.id.bt_repair).performClick();

        waitFor("the failure dialog", () -> shown("修复失败，请重新选择图片"));
        assertEquals(null, screen.repairedPath);
    }

    /**
     * A comic task is polled until the server has it done: while queued the making dialog shows
     * how many are ahead; when done the picture opens in the viewer and its record is SUCCESS.
     * The polls the screen schedules (every 5 s) are run here at once instead.
     */
    @Test
    public void queuedComicIsPolledUntilDone() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        server.setQueue(2);
        RepairColorfulManActivity screen = EffectScreens.editor(app, 24, RepairColorfulManActivity.class);
        ((EditText) screen.findViewById(R.id.et_senior_msg)).setText("海边的女孩");
        TaskHolder holder = poller(screen);

        new TaskPollRunnable(holder, screen.taskId).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("排队制作中，您前面还有2位", screen.loadingDialog.messageView.getText().toString());
        new TaskPollRunnable(holder, screen.taskId).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("排队制作中，您前面还有1位", screen.loadingDialog.messageView.getText().toString());
        new TaskPollRunnable(holder, screen.taskId).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(holder.pollFuture.isCancelled());
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(HistoryPaintingsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("SUCCESS", RetouchDao.getInstance().queryRepairedPicsByType(24, 0).get(0).getPaintingsStatus());
    }

    /** A comic task whose poll fails ends polling, shows the failure and marks its record FAILED. */
    @Test
    public void failedComicTaskIsMarkedFailed() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        RepairColorfulManActivity screen = EffectScreens.editor(app, 24, RepairColorfulManActivity.class);
        ((EditText) screen.findViewById(R.id.et_senior_msg)).setText("海边的女孩");
        TaskHolder holder = poller(screen);
        server.setDown("/DetailInfo/", true);

        new TaskPollRunnable(holder, screen.taskId).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(holder.pollFuture.isCancelled());
        assertEquals("画作制作失败,请稍后重试~", ShadowToast.getTextOfLatestToast());
        assertEquals("FAILED", RetouchDao.getInstance().queryRepairedPicsByType(24, 0).get(0).getPaintingsStatus());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Starts the comic task and hands back a poller as the screen builds it (its handler, the
     * future it scheduled), so the test can run the polls itself.
     */
    private static TaskHolder poller(RepairColorfulManActivity screen) {
        ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) AppExecutors.getInstance().scheduler;
        List<Runnable> before = new ArrayList<>(scheduler.getQueue());
        screen.findViewById(R.id.bt_repair).performClick();
        waitFor("the comic task", () -> screen.taskId != null && scheduler.getQueue().size() > before.size());
        List<Runnable> scheduled = new ArrayList<>(scheduler.getQueue());
        scheduled.removeAll(before);
        // the test runs the polls, not the scheduler
        scheduler.remove(scheduled.get(0));
        TaskHolder holder = new TaskHolder();
        holder.listener = screen.handler;
        holder.pollFuture = (ScheduledFuture<?>) scheduled.get(0);
        return holder;
    }

    /** Whether a showing dialog has a text view with this text. */
    private static boolean shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

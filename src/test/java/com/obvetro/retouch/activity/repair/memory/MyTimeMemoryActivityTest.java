/*
 * Seeds the server's user record with storage limits and an expiry date, and seeds its "cloud"
 * list with memory records, then refreshes the app and opens function 57. The first test follows
 * the list through its storage summary, day-grouped rows, a long-press delete confirmed in a
 * dialog, and the add button's pick-then-edit hand-off. The second dates the expiry in the past
 * and checks the renewal dialog and the pay page it opens. Both tests change the server's live
 * objects directly, so the assertions read the same list the screen deletes from.
 */
package com.obvetro.retouch.activity.repair.memory;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.RunningApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.WithServer;

/**
 * "My time memories" (function 57 once the user keeps something in the cloud): the kept memories
 * grouped by day, deleting one, starting another, and the renewal offer when the space ran out.
 */
public class MyTimeMemoryActivityTest extends WithServer {

    @Test
    public void listsMemoriesByDayDeletesOneAndStartsAnother() {
        RunningApp app = RunningApp.launch();
        JsonObject user = server.user(app.userId());
        // 1024 * 1024 = 1,048,576 bytes, shown as "1.00MB".
        user.addProperty("maxStorageSize", 1024 * 1024);
        user.addProperty("storageExpireDate", "2099-12-31");
        List<JsonObject> kept = server.records("cloud", app.userId());
        // Formatted in the same pattern as createTime, so records 1 and 2 fall under today's
        // header.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        kept.add(memory(1, now));
        kept.add(memory(2, now));
        kept.add(memory(3, "2020-05-01 10:00:00"));
        // Used storage is set on its own and is not summed from the records' storageSize: 524,288
        // of 1,048,576 bytes gives "512.00KB" and a progress of 50.
        user.addProperty("usedStorageSize", 512 * 1024);
        app.refreshUser();

        MyTimeMemoryActivity list = app.open(57, MyTimeMemoryActivity.class);
        assertEquals("512.00KB / 1.00MB", ((TextView) list.findViewById(R.id.tv_current_storage)).getText().toString());
        assertEquals(50, list.storageProgress.getProgress());
        // 今天, 1, 2, 2020年5月1日, 3
        waitFor("the memories", () -> list.adapter.getItemCount() == 5);
        assertEquals(View.GONE, list.emptyView.getVisibility());

        // Raw ints used as measure specs carry mode UNSPECIFIED with sizes 1080 and 1920; the
        // layout pass is what lets the RecyclerView create the holder asked for below.
        list.recyclerView.measure(1080, 1920);
        list.recyclerView.layout(0, 0, 1080, 1920);
        // Position 4 is record 3, the only row under the 2020 header.
        list.recyclerView.findViewHolderForAdapterPosition(4).itemView.performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(!confirm.isShowing());
        // The record goes from the cloud, and with it its lone date header.
        waitFor("the deletion", () -> list.adapter.getItemCount() == 3);
        // kept is the server's own list, so the delete shows here directly: three records become
        // two.
        assertEquals(2, kept.size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.iv_add).performClick();
        // The add button starts the picker for a result, so the intent is read from the for-result
        // queue.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra("only_restore", false));
        // The path returned by the picker is handed to the edit screen unchanged, as
        // "extra_photo_uri".
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", "/sdcard/a.jpg"));
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(TimeMemoryActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", edit.getStringExtra("extra_photo_uri"));
    }

    /** Space that ran out two days ago offers renewal; the pay page opens with the memory origin. */
    @Test
    public void expiredStorageOffersRenewal() {
        RunningApp app = RunningApp.launch();
        JsonObject user = server.user(app.userId());
        user.addProperty("maxStorageSize", 100);
        user.addProperty("usedStorageSize", 10);
        user.addProperty("storageExpireDate", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 2L * 24 * 3600 * 1000)));
        app.refreshUser();

        MyTimeMemoryActivity list = app.open(57, MyTimeMemoryActivity.class);
        // The expiry dialog is already showing as soon as the screen opens, before any click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("云空间已过期", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的云空间已过期2天，续费后可继续保存时光记忆",
                ((TextView) dialog.findViewById(R.id.tv_context)).getText().toString());
        // The list still loads and, with no cloud records, shows its empty view under the dialog.
        waitFor("the empty list", () -> list.emptyView.getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.btn_go).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("TIME_MEMORY_EXPIRE", pay.getStringExtra("extra_order_from"));
    }

    /**
     * Builds a cloud record with the fields the list reads; each takes 10 bytes of storage, which
     * does not change the used size set elsewhere.
     */
    private static JsonObject memory(int id, String createTime) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", id);
        rec.addProperty("text", "text " + id);
        rec.addProperty("aiText", "quote " + id);
        rec.addProperty("createTime", createTime);
        rec.addProperty("storageSize", 10);
        return rec;
    }
}

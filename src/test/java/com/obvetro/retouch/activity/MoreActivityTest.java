/*
 * Opens the more-functions screen and clicks the item with type 11 in the first catalogue
 * category. It then feeds the video picker's result back through ShadowActivity.receiveResult and
 * checks the frame-picker intent. Last, it reads the server's function configuration through
 * RemoteApi.getFunctionConfigs. The tall 360×2400dp configuration lays out enough of each list
 * that findViewHolderForAdapterPosition returns holders rather than null for unlaid positions.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;

import com.obvetro.retouch.FreshPhone;
import com.obvetro.retouch.activity.repair.VideoFrameActivity;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.whole.pickvideo.VideoPickActivity;
import com.obvetro.retouch.whole.pickvideo.beans.VideoFile;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import server.WithServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * "more functions" lists the catalogue; the video-screenshot repair picks a video first and
 * then opens the frame picker on it.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class MoreActivityTest extends WithServer {

    @Rule
    public final FreshPhone phone = FreshPhone.registered();

    @Test
    public void aPickedVideoOpensTheFramePicker() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The first category returned by the screen must be the photo-repair one.
        NewHomeFunction repair = more.functions.get(0);
        assertEquals("照片修复", repair.getTypeName());
        // A linear scan finds the index of the item whose typeId is 11. If the category has none,
        // get() throws and the test fails.
        int item = 0;
        while (repair.getItems().get(item).getTypeId() != 11) {
            item++;
        }
        // Adapter position 0 of the outer list is the first category card. Its nested itemList is
        // indexed like getItems(), so the found index selects the matching cell.
        MoreActivity.CategoryViewHolder card =
                (MoreActivity.CategoryViewHolder) more.functionList.findViewHolderForAdapterPosition(0);
        card.itemList.findViewHolderForAdapterPosition(item).itemView.performClick();

        ShadowActivity screen = shadowOf(more);
        // The picker is started for a result, and MaxNumber 1 asks for a single video.
        ShadowActivity.IntentForResult picker = screen.getNextStartedActivityForResult();
        assertEquals(VideoPickActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.intent.getIntExtra("MaxNumber", 0));

        VideoFile video = new VideoFile();
        video.path = "/sdcard/DCIM/family.mp4";
        ArrayList<VideoFile> picked = new ArrayList<>();
        picked.add(video);
        // receiveResult replays RESULT_OK with the picked list under ResultPickVideo against the
        // request recorded above, as the real picker would.
        screen.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickVideo", picked));

        Intent frames = screen.getNextStartedActivity();
        assertEquals(VideoFrameActivity.class.getName(), frames.getComponent().getClassName());
        // The first picked video's path is passed on unchanged as extra_video_path.
        assertEquals("/sdcard/DCIM/family.mp4", frames.getStringExtra("extra_video_path"));

        // the server's catalogue lists this page (50) and the recommended apps (30) in 实用工具, as the all-functions tab shows it
        NewHomeFunction tools = (NewHomeFunction) app.util.RemoteApi.getFunctionConfigs().get(4);
        // Index 4 of the configuration list is cast to NewHomeFunction. The count must be exactly
        // 2, so between them the ids 50 and 30 match only two items.
        assertEquals(2, tools.getItems().stream().filter(f -> f.getTypeId() == 50 || f.getTypeId() == 30).count());
    }
}

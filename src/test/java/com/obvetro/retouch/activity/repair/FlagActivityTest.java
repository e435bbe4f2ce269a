/*
 * Checks the avatar frame screen opened for function 20 with the JVM-drawn face photo: tapping the
 * third frame and the repair button must produce a framed image file as wide as the source photo,
 * show the finish panel and relabel the button 保存.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;

import org.junit.Test;

import server.WithServer;

public class FlagActivityTest extends WithServer {

    /** The avatar screen lays the chosen frame over the photo on the device and offers to save it. */
    @Test
    public void chosenFrameIsLaidOverThePhoto() throws Exception {
        RunningApp app = RunningApp.launch();
        FlagActivity screen = EffectScreens.editor(app, 20, FlagActivity.class);
        RecyclerView frames = screen.findViewById(R.id.recyclerView);
        // Adapter position 2 is the third frame, which selectedIndex must then report.
        frames.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_box).performClick();
        screen.findViewById(R.id.bt_repair).performClick();
        waitFor("the framed photo", () -> screen.repairedPath != null);

        assertEquals(2, screen.selectedIndex);
        Bitmap result = BitmapFactory.decodeFile(screen.repairedPath);
        assertNotNull(result);
        // Framing keeps the photo's width.
        assertEquals(BitmapFactory.decodeFile(screen.currentPath).getWidth(), result.getWidth());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ctl_repair_finish).getVisibility());
        assertEquals("保存", ((Button) screen.findViewById(R.id.bt_repair)).getText().toString());
    }
}

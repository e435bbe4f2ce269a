package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;

import org.junit.Test;

import app.util.SharedPrefsHelper;
import app.data.RetouchDao;
import server.WithServer;

public class RepairHair2ActivityTest extends WithServer {

    /** J54: an AI hairstyle is paid for with coins and the restyled photo is shown against the original. */
    @Test
    public void aiHairstyleRestylesThePhoto() throws Exception {
        RunningApp app = RunningApp.launch();
        P4Screens.vip(app, server, 20);
        // The user once ticked "don't ask again" on the coin confirmation.
        SharedPrefsHelper.putValue(true, "SHOW_DIAMONDS_DIALOG");
        RepairHair2Activity screen = P4Screens.editor(app, 28, RepairHair2Activity.class);
        waitFor("the AI hairstyles", () -> screen.aiHairAdapter.getItemCount() > 1);
        RecyclerView list = screen.findViewById(R.id.recyclerView_ai_hair);
        waitFor("the hairstyle list", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();
        waitFor("the restyled photo", () -> screen.repairedPic != null);

        assertEquals(1, screen.selectedPosition);
        assertEquals(View.VISIBLE, screen.repairView.getVisibility());
        assertNotNull(BitmapFactory.decodeFile(screen.repairedPic.getPath()));
        assertEquals(screen.repairedPic.getPath(), RetouchDao.getInstance().queryRepairedPicsByType(28, 0).get(0).getPath());
    }
}

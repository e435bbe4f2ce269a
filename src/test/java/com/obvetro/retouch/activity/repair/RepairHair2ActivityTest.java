/*
 * Covers the hairstyle screens. Two tests drive the newer screen for a VIP user with 20 coins,
 * with the coin confirmation switched off by a saved preference. The first picks an AI hairstyle
 * and checks the selection, the server-side coin balance, the shown result and its history record.
 * The second walks the hairstyle tab, the compare screen and the hair-colour tab. The third builds
 * the older hairstyle screen directly with a photo extra and a remote template, then checks that
 * its top-right button finishes the screen.
 */
package com.obvetro.retouch.activity.repair;

import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.hair.HairContrastActivity;
import com.obvetro.retouch.model.HairContrastBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import app.ai.state.AppState;
import app.util.SharedPrefsHelper;
import app.data.RetouchDao;
import server.WithServer;

public class RepairHair2ActivityTest extends WithServer {

    /** An AI hairstyle is paid for with coins and the restyled photo is shown against the original. */
    @Test
    public void aiHairstyleRestylesThePhoto() throws Exception {
        RunningApp app = RunningApp.launch();
        // The user starts with 20 coins; after the 10-coin hairstyle the server must report 10.
        EffectScreens.vip(app, server, 20);
        // The user once ticked "don't ask again" on the coin confirmation.
        SharedPrefsHelper.putValue(true, "SHOW_DIAMONDS_DIALOG");
        RepairHair2Activity screen = EffectScreens.editor(app, 28, RepairHair2Activity.class);
        // Two waits are needed: first the adapter must hold more than one item, then the list must
        // have laid out a holder at position 1, since findViewHolderForAdapterPosition returns
        // null until layout.
        waitFor("the AI hairstyles", () -> screen.aiHairAdapter.getItemCount() > 1);
        RecyclerView list = screen.findViewById(R.id.recyclerView_ai_hair);
        waitFor("the hairstyle list", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();
        waitFor("the restyled photo", () -> screen.repairedPic != null);

        // The selected position must equal the clicked adapter position, 1.
        assertEquals(1, screen.selectedPosition);
        // the 10-coin hairstyle took its coins from the 20
        assertEquals(10, server.user(app.userId()).get("diamonds").getAsInt());
        assertEquals(View.VISIBLE, screen.repairView.getVisibility());
        assertNotNull(BitmapFactory.decodeFile(screen.repairedPic.getPath()));
        // The shown result and the first type-28 record from the DAO must share a path; 28 is the
        // same type passed to editor.
        assertEquals(screen.repairedPic.getPath(), RetouchDao.getInstance().queryRepairedPicsByType(28, 0).get(0).getPath());
    }

    /** The hairstyle tab lists the server's templates after the original; a restyled photo goes to the compare screen; a hair colour paints it. */
    @Test
    public void hairstyleGoesToTheCompareScreen() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 20);
        SharedPrefsHelper.putValue(true, "SHOW_DIAMONDS_DIALOG");
        RepairHair2Activity screen = EffectScreens.editor(app, 28, RepairHair2Activity.class);
        // The tabs are filled asynchronously; the test waits until at least one exists before
        // switching to the hair list.
        waitFor("the hairstyle tabs", () -> screen.tabLayout.getTabCount() > 0);
        screen.findViewById(R.id.ll_hair).performClick();
        // Index 0 holds the built-in original-hairstyle entry, so the first server template, 短卷发,
        // sits at index 1 and is the one clicked below.
        assertEquals("原发型", screen.hairAdapter.items.get(0).getName());
        assertEquals("短卷发", screen.hairAdapter.items.get(1).getName());
        RecyclerView list = screen.findViewById(R.id.recyclerView_type);
        waitFor("the hairstyle list", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv).performClick();
        waitFor("the restyled photo", () -> screen.repairedPic != null);

        // cl_no_contrast is tapped before tv_check; the compare intent must then carry the
        // restyled path as the first bean's image path.
        screen.findViewById(R.id.cl_no_contrast).performClick();
        screen.findViewById(R.id.tv_check).performClick();
        Intent compare = shadowOf(screen).getNextStartedActivity();
        assertEquals(HairContrastActivity.class.getName(), compare.getComponent().getClassName());
        // The extra is read back as a serializable list, which needs an unchecked cast.
        List<HairContrastBean> beans = (List<HairContrastBean>) compare.getSerializableExtra("extra_pic_bean");
        assertEquals(screen.repairedPic.getPath(), beans.get(0).getImage_path());

        // 发色 lists the server's hair colours; one paints the photo
        screen.findViewById(R.id.ll_color).performClick();
        RecyclerView colours = screen.findViewById(R.id.recyclerView_color);
        waitFor("the hair colours", () -> colours.findViewHolderForAdapterPosition(1) != null);
        // Unlike the hairstyle list, index 0 here is already a server colour, 栗棕, and that is the
        // one clicked; the wait only needs position 1 laid out.
        assertEquals("栗棕", screen.models.get(0).title);
        colours.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();
        // The colour result is recorded under type 35, not 28, so the test polls the DAO until a
        // type-35 record has a path.
        waitFor("the coloured hair", () -> RetouchDao.getInstance().queryRepairedPicsByType(35, 0).stream().anyMatch(p -> p.getPath() != null));
    }

    /** On the older hairstyle screen the restyled photo's share button hands the result back. */
    @Test
    public void restyledPhotoIsHandedBackByTheShareButton() throws Exception {
        RunningApp app = RunningApp.launch();
        EffectScreens.vip(app, server, 0);
        // the server's hairstyle template (the screen's built-in one does not read as one)
        AppState.configMap.put("HAIRSTYLE_TEMPLATE", "{\"male\":[\"韩剧男主风\"]}");
        Intent intent = new Intent(app.launcher, RepairHairActivity.class).putExtra("extra_current_path", EffectScreens.photo());
        // This screen is built with Robolectric directly rather than through EffectScreens.editor,
        // with the photo passed as extra_current_path.
        RepairHairActivity screen = Robolectric.buildActivity(RepairHairActivity.class, intent).setup().get();
        screen.repairButton.performClick();
        // Completion on this screen is read from picView becoming visible, since no result path
        // field is checked.
        waitFor("the restyled photo", () -> screen.picView.getVisibility() == View.VISIBLE);

        screen.topRightImage.performClick();
        assertTrue(screen.isFinishing());
    }
}

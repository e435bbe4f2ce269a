package com.obvetro.retouch.activity.repair.interest;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.PickPhoto;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.data.RetouchDao;
import server.WithServer;

/**
 * A fun test ("what were you in a former life") made from the user's photo: the template
 * costs 10 coins, which the user has; the AI server draws the picture, it goes into the history
 * table and the result screen shows it. Then the rules it rests on: the chosen template is the
 * one made, and a template costing more coins than the user has makes nothing.
 */
public class InterestPictureTest extends WithServer {

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Opens the fun tests, chooses template position and makes it with the user's photo. */
    static NewInterestPictureActivity makeScreen(RunningApp app, int position) throws Exception {
        InterestPictureTemplateActivity templates = app.open(60, InterestPictureTemplateActivity.class);
        waitFor("the templates shown", () -> templates.templateRecycler.getChildCount() > position);
        layout(templates.getWindow().getDecorView());
        templates.templateRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();

        InterestPictureSwipeActivity swipe = next(templates, InterestPictureSwipeActivity.class);
        layout(swipe.getWindow().getDecorView());
        swipe.findViewById(R.id.cl_make).performClick();
        PickPhoto.fromAlbum(swipe);
        NewInterestPictureActivity make = next(swipe, NewInterestPictureActivity.class);
        waitFor("the template", () -> make.selectedItem != null);
        return make;
    }

    static RunningApp withPhone(int coins) {
        RunningApp app = RunningApp.launch();
        server.setDiamonds(app.userId(), coins);
        server.user(app.userId()).addProperty("phoneNumber", "13800000000");
        app.refreshUser();
        return app;
    }

    @Test
    public void funTestOnMyPhotoIsSavedAsResult() throws Exception {
        NewInterestPictureActivity make = makeScreen(withPhone(10), 0);
        assertEquals(10, make.costPoints);
        make.findViewById(R.id.cl_start).performClick();
        waitFor("the result", () -> shadowOf(make).peekNextStartedActivity() != null);
        assertFalse(next(make, InterestPictureResultActivity.class).isFinishing());
        RepairedPIC pic = RetouchDao.getInstance().queryRepairedPicsByType(60, 0).get(0);
        assertEquals(1, pic.getState());
        assertTrue(new File(pic.getPath()).length() > 0);
    }

    /** The second template is the one made: its own price (free) and introduction. */
    @Test
    public void chosenTemplateIsMade() throws Exception {
        NewInterestPictureActivity make = makeScreen(withPhone(0), 1);
        assertEquals(62, make.selectedItem.getId());
        assertEquals("测测你的未来职业", make.promptText.getText().toString());
        assertEquals(View.GONE, make.priceLeftImage.getVisibility());
        make.findViewById(R.id.cl_start).performClick();
        waitFor("the result", () -> shadowOf(make).peekNextStartedActivity() != null);
        assertEquals(InterestPictureResultActivity.class.getName(), shadowOf(make).getNextStartedActivity().getComponent().getClassName());
    }

    /** A 10-coin template with 9 coins: nothing is made, the coin shop opens. */
    @Test
    public void tooFewCoinsOpensCoinShop() throws Exception {
        NewInterestPictureActivity make = makeScreen(withPhone(9), 0);
        make.findViewById(R.id.cl_start).performClick();
        assertEquals("时光币不足~", ShadowToast.getTextOfLatestToast());
        Intent shop = shadowOf(make).getNextStartedActivity();
        assertEquals(DiaMondsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("INTEREST", shop.getStringExtra("order_from"));
        assertTrue(RetouchDao.getInstance().queryRepairedPicsByType(60, 0).isEmpty());
    }
}

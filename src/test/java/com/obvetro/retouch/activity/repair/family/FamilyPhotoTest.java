package com.obvetro.retouch.activity.repair.family;

import static com.obvetro.retouch.activity.repair.RunningApp.next;
import static com.obvetro.retouch.activity.repair.RunningApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.repair.PickPhoto;
import com.obvetro.retouch.activity.repair.RunningApp;
import com.obvetro.retouch.model.MediaInfo;
import com.obvetro.retouch.model.RepairedPIC;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.data.RetouchDao;
import server.WithServer;

/**
 * A family photo from the members' photos. The album hands back several photos at once;
 * each is cropped, and the make screen sends them to the AI server, which merges them (10 coins,
 * which the user has); the picture goes into the history table and the result screen opens.
 */
public class FamilyPhotoTest extends WithServer {

    /** Chooses the album in the open picker popup; it hands back count photos, each cropped in turn. */
    static int membersFromAlbum(Activity host, int count) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_alumselect).performClick();
        Intent album = shadowOf(host).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<MediaInfo> selections = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            selections.add(new MediaInfo(PickPhoto.portrait(new File(host.getCacheDir(), "member" + i + ".jpg")).getAbsolutePath()));
        }
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("selections", selections));
        int crops = 0;
        for (Intent crop; (crop = shadowOf(host).peekNextStartedActivity()) != null
                && CropActivity.class.getName().equals(crop.getComponent().getClassName()); ) {
            shadowOf(host).getNextStartedActivity();
            String cropped = PickPhoto.portrait(new File(crop.getStringExtra("savePath"))).getAbsolutePath();
            shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("savePath", cropped));
            crops++;
        }
        return crops;
    }


    @Test
    public void membersAreMergedIntoFamilyPhoto() throws Exception {
        RunningApp app = RunningApp.launch();
        server.setDiamonds(app.userId(), 10);
        app.refreshUser();
        FamilyPhotoPreviewActivity preview = app.open(62, FamilyPhotoPreviewActivity.class);
        preview.findViewById(R.id.btn_start_make).performClick();
        membersFromAlbum(preview, 2);
        FamilyPhotoMakeActivity make = next(preview, FamilyPhotoMakeActivity.class);
        assertEquals(2, make.memberPaths.size());
        make.findViewById(R.id.btn_generate).performClick();
        waitFor("the result", () -> shadowOf(make).peekNextStartedActivity() != null);
        assertFalse(next(make, FamilyPhotoResultActivity.class).isFinishing());
        RepairedPIC pic = RetouchDao.getInstance().queryRepairedPicsByType(62, 0).get(0);
        assertEquals(1, pic.getState());
        assertTrue(new File(pic.getPath()).length() > 0);
    }

    @Test
    public void atMostFourMembers() throws Exception {
        RunningApp app = RunningApp.launch();
        FamilyPhotoPreviewActivity preview = app.open(62, FamilyPhotoPreviewActivity.class);
        preview.findViewById(R.id.btn_start_make).performClick();
        // Six photos from the album: only the first four are cropped and become members.
        assertEquals(4, membersFromAlbum(preview, 6));
        FamilyPhotoMakeActivity make = next(preview, FamilyPhotoMakeActivity.class);
        assertEquals(4, make.memberPaths.size());
    }
}

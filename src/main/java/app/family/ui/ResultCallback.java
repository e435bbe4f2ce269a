package app.family.ui;

import android.content.Intent;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoResultActivity;

import app.adapter.HomeFunctionAdapter;
import app.user.RepairNavigator;

/** Function-card callback on the result screen; type 23 opens the secret-album login, any other type goes to {@link RepairNavigator#openPreviewActivity}. */
public final class ResultCallback implements HomeFunctionAdapter.FunctionClickCallback {
    /** Owning activity. */
    public final FamilyPhotoResultActivity activity;

    @Override
    public final void onTypeSelected(int type) {
        FamilyPhotoResultActivity activity = this.activity;
        // Only type 23 opens the secret-album login. Every other value, including unknown ones,
        // goes to the preview screen.
        if (type == 23) {
            activity.startActivity(new Intent(activity, SecretAlbumLoginActivity.class));
        } else {
            RepairNavigator.openPreviewActivity(activity, type);
        }
    }

    public ResultCallback(FamilyPhotoResultActivity activity) {
        this.activity = activity;
    }
}

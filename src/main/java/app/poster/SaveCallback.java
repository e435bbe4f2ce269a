/*
 * Finishes a save for the blessing info activity by passing the file's absolute path to
 * onSaveFinished, the same step BlessingHandler takes for a 310 message.
 */
package app.poster;

import com.obvetro.retouch.activity.repair.poster.BlessingInfoActivity;

import app.dialog.SimpleCallback;

import java.io.File;

public final class SaveCallback implements SimpleCallback {

    public final BlessingInfoActivity activity;
    public final File file;

    public SaveCallback(BlessingInfoActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onAction() {
        String key = file.getAbsolutePath();
        BlessingInfoActivity.onSaveFinished(activity, key);
    }
}

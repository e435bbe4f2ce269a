/*
 * Presenter with nothing to load that routes into the blessing video recording flow and formats
 * millisecond counts as minutes and seconds.
 */
package app.task;

import android.app.Activity;
import android.content.Intent;

import com.obvetro.retouch.activity.repair.video.BlessingVideoPrecautionsActivity;
import com.obvetro.retouch.activity.repair.video.BlessingVideoTranscribeActivity;

import app.mvp.BasePresenter;
import app.util.SharedPrefsHelper;

public final class BlessingVideoPage extends BasePresenter {

    @Override
    public final void load() {
    }

    /**
     * VIDEO_TRANSCRIBE defaults to TRUE, so the first call opens BlessingVideoPrecautionsActivity
     * and sets the flag to FALSE before starting it. Each later call goes straight to
     * BlessingVideoTranscribeActivity. Both routes carry transcribeInfo under TRANSCRIBE_NAME.
     */
    public static void openTranscribe(Activity activity, String transcribeInfo) {
        boolean isFirstTime = (Boolean) SharedPrefsHelper.getValue(Boolean.TRUE, "VIDEO_TRANSCRIBE");

        if (isFirstTime) {
            SharedPrefsHelper.putValue(Boolean.FALSE, "VIDEO_TRANSCRIBE");
            Intent intent = new Intent(activity, BlessingVideoPrecautionsActivity.class);
            intent.putExtra("TRANSCRIBE_NAME", transcribeInfo);
            activity.startActivity(intent);
            return;
        }

        Intent intent = new Intent(activity, BlessingVideoTranscribeActivity.class);
        intent.putExtra("TRANSCRIBE_NAME", transcribeInfo);
        activity.startActivity(intent);
    }

    /**
     * Minutes are not capped at 59, and seconds are truncated. For example, 65000 ms gives minutes
     * 1 and seconds 5, padded to "01" and "05" before they are joined with ":".
     */
    public final String formatDuration(int millis) {
        long minutes = millis / 60000;
        long seconds = (millis % 60000) / 1000;
        String minutesText = String.valueOf(minutes);
        return androidx.activity.result.LogAndStringHelpers.joinWith(minutesText.length() < 2 ? "0".concat(minutesText) : minutesText, ":", (String.valueOf(seconds).length() < 2 ? "0".concat(String.valueOf(seconds)) : String.valueOf(seconds)));
    }
}

/*
 * Resumes the home adapter's media player when a dialog closes, reaching HomeFragment2 through
 * MusicPlayerListener. Nothing happens if the adapter or its player is null.
 */
package app.home2;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import app.selverex.HomeHotAdapter;

public final class PlayerResumeListener implements DialogInterface.OnDismissListener {
    public final MusicPlayerListener owner;

    public PlayerResumeListener(MusicPlayerListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        HomeHotAdapter adapter = owner.owner.homeAdapter;
        if (adapter != null) {
            MediaPlayer mediaPlayer = adapter.mediaPlayer;
            if (mediaPlayer != null) {
                // MediaPlayer.start throws IllegalStateException in states such as error or
                // released. That exception, like any other, is caught and printed here, so a
                // dismiss never crashes.
                try {
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

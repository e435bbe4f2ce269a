/*
 * Playback callbacks: start, cancel, step updates with total and progress, completion, pause and
 * seek, plus isPlaying, the one method that returns a value.
 */
package app.brain.view;

import app.mvp.GameView;

public interface PlaybackCallback extends GameView {

    void onPlayStart(final int total);

    void onPlayCancel();

    void onPlayUpdate(final int step, final int total, final int progress);

    void onPlayDone(final int total);

    boolean isPlaying();

    void onPlayPause();

    void onPlaySeek(final int position);
}

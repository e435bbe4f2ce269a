package com.huawei.hms.framework.common;

import android.media.MediaPlayer;

public final class PlayerSeekHelper {

    /**
     * Seeks to the frame closest to the position, so a dragged progress bar shows that exact frame.
     */
    public static void seekToClosestFrame(MediaPlayer player, int positionMs) {
        player.seekTo(positionMs, MediaPlayer.SEEK_CLOSEST);
    }
}

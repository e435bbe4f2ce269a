/*
 * Resizes a PlayerView to the largest box with the video's aspect ratio that fits inside the
 * view's current size.
 */
package app.sing;

import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.video.VideoListener;

public final class PlayerResizer implements VideoListener {

    public final PlayerView playerView;

    public PlayerResizer(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        int targetWidth = playerView.getWidth();
        int targetHeight = playerView.getHeight();

        // If the view is relatively wider than the video, the width shrinks; otherwise the height
        // does. For example, with a 1080 by 1080 view and a 1920 by 1080 video, 1.0 is not above
        // 1.78, so the height becomes 1080*1080/1920 = 607 after integer truncation. Video sizes
        // must be non-zero, since they are divisors.
        if (targetWidth * 1.0f / targetHeight > videoWidth * 1.0f / videoHeight) {
            targetWidth = videoWidth * targetHeight / videoHeight;
        } else {
            targetHeight = videoHeight * targetWidth / videoWidth;
        }

        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        playerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onRenderedFirstFrame() {

    }
}

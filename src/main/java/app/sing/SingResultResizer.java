/*
 * Resizes the result activity's playerView to the largest box with the video's aspect ratio that
 * fits its current size.
 */
package app.sing;

import android.view.ViewGroup;

import com.obvetro.retouch.activity.repair.sing.SingResultActivity;

import com.google.android.exoplayer2.video.VideoListener;

public final class SingResultResizer implements VideoListener {

    public final SingResultActivity activity;

    public SingResultResizer(SingResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        int targetWidth = activity.playerView.getWidth();
        int targetHeight = activity.playerView.getHeight();

        // For example, with a 720 by 1280 view (0.56) and a 1080 by 1080 video (1.0), the view is
        // narrower, so the height becomes 1080*720/1080 = 720 and the width stays 720. Division is
        // integer, and non-zero video sizes are required.
        if (targetWidth * 1.0f / targetHeight > videoWidth * 1.0f / videoHeight) {
            targetWidth = videoWidth * targetHeight / videoHeight;
        } else {
            targetHeight = videoHeight * targetWidth / videoWidth;
        }

        ViewGroup.LayoutParams layoutParams = activity.playerView.getLayoutParams();
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        activity.playerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onRenderedFirstFrame() {

    }
}

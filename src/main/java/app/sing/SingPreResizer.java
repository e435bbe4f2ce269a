/*
 * Fits the preview activity's playerCard to the video's aspect ratio within the card's current
 * bounds.
 */
package app.sing;

import android.view.ViewGroup;

import com.obvetro.retouch.activity.repair.sing.SingPreActivity;

import com.google.android.exoplayer2.video.VideoListener;

// 比例适配
// 根据演示视频的尺寸调整播放区域大小
public final class SingPreResizer implements VideoListener {

    public final SingPreActivity activity;

    public SingPreResizer(SingPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        int targetWidth = activity.playerCard.getWidth();
        int targetHeight = activity.playerCard.getHeight();

        // For example, with a 1000 by 500 card (ratio 2.0) and a 1280 by 720 video (1.78), the
        // card is wider, so the width becomes 1280*500/720 = 888 after integer truncation and the
        // height stays 500. Video dimensions must be non-zero, because they divide ints.
        if (targetWidth * 1.0f / targetHeight > videoWidth * 1.0f / videoHeight) {
            targetWidth = videoWidth * targetHeight / videoHeight;
        } else {
            targetHeight = videoHeight * targetWidth / videoWidth;
        }

        ViewGroup.LayoutParams layoutParams = activity.playerCard.getLayoutParams();
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        activity.playerCard.setLayoutParams(layoutParams);
    }

    @Override
    public void onRenderedFirstFrame() {

    }
}

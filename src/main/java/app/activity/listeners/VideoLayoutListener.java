/*
 * Resizes the result screen's video SurfaceView to fit its container whenever the container's
 * height changes. On each change it reads the video's width, height, duration and rotation from
 * the file with MediaMetadataRetriever, and swaps width and height for 90° or 270° rotation. It
 * then scales the video to the largest size that fits the screen width and the container height,
 * less the view's margins, keeping its aspect ratio. lastHeight stores the last height handled, so
 * later layout passes at the same height do nothing.
 */
package app.activity.listeners;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.ui.util.AppUtils;
import com.obvetro.retouch.activity.MotionResultActivity;

import java.util.HashMap;
import java.util.Map;

public class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final MotionResultActivity activity;

    public final RelativeLayout       layout;

    public final SurfaceView          surfaceView;

    /**
     * Starts at the screen height, so a container exactly as tall as the screen is not handled on
     * the first pass.
     */
    public       int                  lastHeight;

    public VideoLayoutListener(MotionResultActivity activity, RelativeLayout layout, SurfaceView surfaceView)
    {
        this.activity = activity;
        this.layout = layout;
        this.surfaceView = surfaceView;

        this.lastHeight = AppUtils.getScreenHeight();
    }

    @Override
    public void onGlobalLayout()
    {
        try
        {
            int viewHeight = this.layout.getHeight();

            if (this.lastHeight != viewHeight)
            {
                this.lastHeight = viewHeight;

                RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) this.surfaceView.getLayoutParams();
                // The available area is the full screen width, not the container's, and the
                // container height, each less the SurfaceView's own margins.
                float videoWidth = AppUtils.getScreenWidth() - videoLp.leftMargin - videoLp.rightMargin;
                float videoHeight = this.lastHeight - videoLp.topMargin - videoLp.bottomMargin;

                String path = MotionResultActivity.getVideoPath(activity);
                String vinfo = "";
                if (!TextUtils.isEmpty(path))
                {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                    try
                    {
                        Map<String, String> headers = new HashMap<String, String>();

                        retriever.setDataSource(path);
                        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        int iRotation = 0;
                        try
                        {
                            iRotation = Integer.parseInt(rotation);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Brings a negative angle into range before the remainder is taken; for
                        // example, -90 becomes 270.
                        for (; iRotation < 0; iRotation += 360)
                            ;
                        iRotation = iRotation % 360;
                        // A rotated video is shown sideways, so its stored width and height swap;
                        // a 1920x1080 video at 90° is laid out 1080 wide and 1920 tall.
                        if (iRotation == 90 || iRotation == 270)
                        {
                            String tmp = width;
                            width = height;
                            height = tmp;
                        }
                        StringBuilder sb = new StringBuilder();
                        // Packs the values as width+height+duration+rotation; only the first two
                        // fields are read back below.
                        sb.append(width).append("+").append(height).append("+").append(duration).append("+").append(rotation);

                        // If either dimension is missing, vinfo stays empty and both video sizes
                        // below fall back to 0.
                        vinfo = (width != null && height != null) ? sb.toString() : "";
                    }
                    catch (Exception ex)
                    {
                        AppUtils.logError("异常path:" + path);
                    }
                    finally
                    {
                        // Release is attempted whether or not reading succeeded, and a failure to
                        // release is only printed.
                        try
                        {
                            retriever.release();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                int mVideoWidth = !TextUtils.isEmpty(vinfo) ? Integer.parseInt(vinfo.split("\\+")[0]) : 0;
                int mVideoHeight = !TextUtils.isEmpty(vinfo) ? Integer.parseInt(vinfo.split("\\+")[1]) : 0;

                float scaleByWidth = 1.0f * videoWidth / mVideoWidth;
                float scaleByHeight = 1.0f * videoHeight / mVideoHeight;

                int fixVideoWidth = 0;
                int fixVideoHeight = 0;

                // The smaller scale sets the fit. With 1080x1600 available and a 1080x1920 video,
                // scaleByWidth is 1.0 and scaleByHeight about 0.83, so the height is set to 1600
                // and the width becomes 1600 / 1920 * 1080 = 900.
                if (scaleByWidth > scaleByHeight)
                {
                    fixVideoHeight = (int) videoHeight;
                    fixVideoWidth = (int) ((1.0f * fixVideoHeight / mVideoHeight) * mVideoWidth);
                }
                else
                {
                    fixVideoWidth = (int) videoWidth;
                    fixVideoHeight = (int) ((1.0f * fixVideoWidth / mVideoWidth) * mVideoHeight);
                }

                videoLp.width = fixVideoWidth;
                videoLp.height = fixVideoHeight;

                this.surfaceView.setLayoutParams(videoLp);
            }
        }
        catch (Throwable throwable)
        {
            throw throwable;
        }
    }
}

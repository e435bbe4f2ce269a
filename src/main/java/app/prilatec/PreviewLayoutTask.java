/*
 * Runnable that sizes NewPrilaTecDesActivity's video view inside its container to match a video
 * file's aspect ratio. It reads the file's width and height through MediaSizeUtil and compares
 * their ratio with the container's. The view then matches the parent along the side where the
 * video is relatively longer and wraps the other side.
 */
package app.prilatec;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.media.MediaSizeUtil;

import com.obvetro.retouch.activity.repair.draw.NewPrilaTecDesActivity;

import java.io.File;

/**
 * 预览布局任务。
 */
public final class PreviewLayoutTask implements Runnable {

    public final NewPrilaTecDesActivity activity;
    public final File file;

    public PreviewLayoutTask(NewPrilaTecDesActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        int[] result = MediaSizeUtil.getVideoSize(file.getAbsolutePath());
        float width = (float) result[0];
        float height = (float) result[1];

        // Needs the container already laid out: with a height of 0 the ratio is infinite or NaN,
        // and a NaN makes the comparison below take the else branch.
        float a = (float) activity.videoContainer.getWidth() / activity.videoContainer.getHeight();
        float b = width / height;

        ViewGroup.LayoutParams params = activity.videoView.getLayoutParams();
        ConstraintLayout.LayoutParams newParams = (ConstraintLayout.LayoutParams) params;
        if (b > a) {
            // 视频宽高比大于容器宽高比。
            newParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            newParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // 视频宽高比小于容器宽高比。
            newParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            newParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        activity.videoView.setLayoutParams(newParams);
    }
}

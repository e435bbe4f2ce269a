/*
 * Builds one guide page by stacking the inflated guide layout over a full-size VideoView. It wires
 * the next button to the caller's listener and sets the title, in the asset font, and the
 * subtitle. The activity supplies the status bar height and the assets, and VideoReplayListener
 * restarts videoView so the video loops.
 */
package guidepage;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.guide.restore.GuideRestoreActivity;

import app.util.DeviceUtils;

/**
 * 引导页的一页：循环播放的视频、标题、说明和下一步按钮
 */
public final class VideoGuidePageView extends FrameLayout {
    public final String videoUrl;
    public final VideoView videoView;

    public VideoGuidePageView(@NonNull Context context, View.OnClickListener listener, String videoUrl, GuideRestoreActivity activity, String title, String subtitle) {
        super(context);
        this.videoUrl = videoUrl;
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflating with this view as root attaches the layout after the video, so it draws on top
        // of it.
        View root = LayoutInflater.from(context).inflate(R.layout.view_guide_pager_draw, this);
        root.findViewById(R.id.iv).setVisibility(View.GONE);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        TextView tvContent = root.findViewById(R.id.tv_content);
        root.findViewById(R.id.tv_next).setOnClickListener(listener);
        View barView = findViewById(R.id.view_bar);
        ConstraintLayout.LayoutParams barParams = (ConstraintLayout.LayoutParams) barView.getLayoutParams();
        // The bar's params are changed in place before the first layout, so the bar takes the
        // status bar's height.
        barParams.height = DeviceUtils.getStatusBarHeight(activity);
        tvTitle.setText(title);
        tvTitle.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/guide.TTF"));
        tvContent.setText(subtitle);
    }
}

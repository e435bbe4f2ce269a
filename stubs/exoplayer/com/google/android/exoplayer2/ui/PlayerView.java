// Stand-in for ExoPlayer's PlayerView: a surface filling the view that the attached player draws its video on.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import player.SimplePlayer;

public class PlayerView extends FrameLayout {
    public static final int RESIZE_MODE_FILL = 3;

    public final SurfaceView surfaceView;
    public SimplePlayer player;
    public int resizeMode = RESIZE_MODE_FILL;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimplePlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.setVideoSurfaceHolder(null);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceHolder(surfaceView.getHolder());
        }
    }

    /** The surface always fills the view; callers size the view to the video. */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}

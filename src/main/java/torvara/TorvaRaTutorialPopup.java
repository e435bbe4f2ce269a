/*
 * Shows a full-screen popup that plays a tutorial video in a loop and dims the host activity's
 * window to alpha 0.1. dismiss stops the video and sets the alpha back to 1.0. showTutorial has
 * two modes. Forced mode hides the close image and shows a countdown text, keeps the popup
 * unfocusable, writes MORE_VIDEO as false, and starts TutorialCountdownTask. That task later swaps
 * the text for the close image. Normal mode shows the close image at once and makes the popup
 * focusable. In both modes the popup closes only by clicking the close image; a key listener
 * consumes the back key.
 */
package torvara;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvetro.retouch.R;

import java.io.File;

import app.util.FileUtils;
import app.util.SharedPrefsHelper;

public final class TorvaRaTutorialPopup extends PopupWindow implements View.OnClickListener {
    public final Activity activity;
    public final View contentView;
    public final TextView closeText;
    public final ImageView closeImage;
    public final VideoView videoView;
    /**
     * TutorialCountdownTask lowers this value once per second and sets it back to 8 when the
     * countdown ends, so a later forced show counts from 8 again.
     */
    public int secondsLeft = 8;

    public TorvaRaTutorialPopup(Activity activity) {
        this.activity = activity;
        View inflate = View.inflate(activity, R.layout.pop_ai_motion_tutorial, null);
        this.contentView = inflate;
        setContentView(inflate);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The constructor leaves the popup unfocusable; showTutorial sets the focus for each mode.
        setFocusable(false);
        this.closeImage = (ImageView) inflate.findViewById(R.id.img_close);
        this.closeText = (TextView) inflate.findViewById(R.id.tv_close);
        this.videoView = (VideoView) inflate.findViewById(R.id.video_mostion);
        this.closeImage.setOnClickListener(this);
        getContentView().setOnKeyListener(new TutorialKeyListener());
    }

    public final void showTutorial(TextView textView, boolean forced) {
        if (forced) {
            // Forced viewing: show the countdown text instead of the close button
            this.closeText.setVisibility(View.VISIBLE);
            this.closeImage.setVisibility(View.GONE);
            setFocusable(false);
            SharedPrefsHelper.putValue(Boolean.FALSE, "MORE_VIDEO");
            // The no-argument Handler binds to the calling thread's Looper, so showTutorial must
            // run on a thread with a Looper, such as the main thread. The first tick comes one
            // second later; until then closeText shows whatever text it already had.
            new Handler().postDelayed(new TutorialCountdownTask(this), 1000L);
        } else {
            this.closeText.setVisibility(View.GONE);
            this.closeImage.setVisibility(View.VISIBLE);
            setFocusable(true);
        }
        setAnimationStyle(R.style.PopupAnimation);
        // The popup opens below textView. It fills the screen because the constructor set both
        // sizes to MATCH_PARENT.
        showAsDropDown(textView, 0, 0, Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        // The alpha applies to the activity's own window, not to the popup's separate window, so
        // the tutorial stays fully visible over the dimmed screen.
        attributes.alpha = 0.1f;
        this.activity.getWindow().setAttributes(attributes);
        // VideoView draws on a surface. Putting that surface on top keeps the video visible above
        // the popup's window.
        this.videoView.setZOrderOnTop(true);
        // Plays torvara100.mp4 from the app's external ai_motion_video directory.
        this.videoView.setVideoPath(new File(FileUtils.getExternalAppDir("ai_motion_video"), "torvara100.mp4").getAbsolutePath());
        // The completion listener restarts playback, so the tutorial repeats until dismiss stops
        // it.
        this.videoView.setOnCompletionListener(new TutorialVideoCompletionListener(this));
        this.videoView.requestFocus();
        this.videoView.start();
    }

    @Override // android.widget.PopupWindow
    public final void dismiss() {
        // The player is paused only if it is playing, then stopped. The window alpha is set back
        // before PopupWindow.dismiss, so the activity does not stay dimmed.
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        }
        this.videoView.stopPlayback();
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        this.activity.getWindow().setAttributes(attributes);
        super.dismiss();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.img_close) {
            this.videoView.pause();
            // The isShowing check keeps dismiss from running, with its alpha reset, when the popup
            // is not on screen.
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /** Consumes the back key so the popup cannot be closed with it. */
    public static final class TutorialKeyListener implements View.OnKeyListener {
        @Override // android.view.View.OnKeyListener
        public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Other keys return false and pass through.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }
}

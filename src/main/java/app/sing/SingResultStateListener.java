package app.sing;

import app.ai.state.ToastHelper;
import com.obvetro.retouch.activity.repair.sing.SingResultActivity;

import d2.v_2;

public final class SingResultStateListener extends v_2.a_2 {

    public final SingResultActivity activity;

    public SingResultStateListener(SingResultActivity activity) {
        this.activity = activity;
    }

    /**
     * State changes are ignored; only the error override acts.
     */
    @Override
    public void s(int playbackState, boolean playWhenReady) {

    }

    @Override
    public void m(d2.g_2 error) {
        // Leaves the screen before showing the toast.
        activity.onBackPressed();
        ToastHelper.showToast("视频加载失败~");
    }
}

/*
 * Submitted to TaskExecutor by VideoPreviewFragment.onCreateView. It copies the "is_extend_video"
 * value from AppState.configMap into the fragment's extendFlag, then uses the activity's
 * runOnUiThread to set the extend button background from that flag.
 */
package app.repair.result;

import android.text.TextUtils;

import app.ai.state.AppState;

import com.obvetro.retouch.R;

/**
* Initializes extend state and dispatches UI update.
*/
public final class ExtendStateUpdater implements Runnable {
    public final VideoPreviewFragment fragment;

    public ExtendStateUpdater(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A missing or empty config value leaves extendFlag as it was, which is "1" unless
        // something else set it.
        String configValue = AppState.configMap.get("is_extend_video");
        if (configValue != null && !configValue.isEmpty()) {
            fragment.extendFlag = configValue;
        }
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The button shows as on only when the flag is "0" and the pic's extend id is
                // neither empty nor the literal text "null". Every other case forces it off,
                // overriding what onCreateView chose.
                if ("0".equals(fragment.extendFlag)) {
                    if (!TextUtils.isEmpty(fragment.pic.getExtend_id()) && !"null".equals(fragment.pic.getExtend_id())) {
                        fragment.extendVideoLayout.setBackgroundResource(R.drawable.btn_extend_video_on_bg);
                    } else {
                        fragment.extendVideoLayout.setBackgroundResource(R.drawable.btn_extend_video_off_bg);
                    }
                } else {
                    fragment.extendVideoLayout.setBackgroundResource(R.drawable.btn_extend_video_off_bg);
                }
            }
        });
    }
}

/*
 * Shows a focusable popup that fills the screen and holds a waveform view, which callers reach
 * through the public waveformView field. Dismissing it first resets the activity window's alpha to
 * 1.0. Its click handler's switch has no cases, so any click passed to it does nothing.
 */
package app.timbre;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.chat.WaveformView;

public final class VoicePopupWindow extends PopupWindow implements View.OnClickListener {
    public final Activity activity;
    public final View root;
    public final WaveformView waveformView;

    public VoicePopupWindow(final Activity activity) {
        this.activity = activity;
        root = View.inflate(activity, R.layout.pop_chat_room_voice, null);
        setContentView(root);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        waveformView = root.findViewById(R.id.waveformView);
    }

    @Override
    public void dismiss() {
        // Restores full opacity on the activity window before the popup itself closes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}

/*
 * Sets the look of the history screen's extend-video button. It first reads "is_extend_video" from
 * AppState.configMap on the calling thread. A non-empty value is copied into activity.openStatus;
 * a missing or empty value leaves openStatus as it was. The background is then chosen on the UI
 * thread.
 */
package torvara;

import android.text.TextUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaHistoryActivity;

import app.ai.state.AppState;

public final class HistoryExtendTask implements Runnable {
    public final TorvaRaHistoryActivity activity;

    @Override // java.lang.Runnable
    public final void run() {
        String extendVideoStatus = AppState.configMap.get("is_extend_video");
        TorvaRaHistoryActivity torvaRaHistoryActivity = this.activity;
        if (extendVideoStatus != null && !extendVideoStatus.isEmpty()) {
            torvaRaHistoryActivity.openStatus = extendVideoStatus;
        }
        torvaRaHistoryActivity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                TorvaRaHistoryActivity historyActivity = HistoryExtendTask.this.activity;
                // The "on" background needs openStatus "0" and an extend id that is neither empty
                // nor the literal text "null". For example, status "0" with id "null" gets "off",
                // and status "1" always gets "off".
                if ("0".equals(historyActivity.openStatus)) {
                    if (!TextUtils.isEmpty(historyActivity.repairedPic.getExtend_id()) && !"null".equals(historyActivity.repairedPic.getExtend_id())) {
                        historyActivity.extendVideoLayout.setBackgroundResource(R.drawable.btn_extend_video_on_bg);
                        return;
                    } else {
                        historyActivity.extendVideoLayout.setBackgroundResource(R.drawable.btn_extend_video_off_bg);
                        return;
                    }
                }
                historyActivity.extendVideoLayout.setBackgroundResource(R.drawable.btn_extend_video_off_bg);
            }
        });
    }

    public HistoryExtendTask(TorvaRaHistoryActivity activity) {
        this.activity = activity;
    }
}

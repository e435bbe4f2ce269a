/*
 * Advances the activity's pager one page and reposts message 65538 two seconds later, so the chain
 * keeps itself running until the check fails.
 */
package app.jalvator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.guide.restore.GuideRestoreActivity;

/**
 * 消息处理：每隔 2s 自动翻到下一页，直到最后一页或自动播放被关闭。
 */
public final class JalvaTorHandler extends Handler {

    public final GuideRestoreActivity activity;

    public JalvaTorHandler(GuideRestoreActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 65538) {
            int idx = activity.pageIndex + 1;
            // The chain stops at the last page or once isFirstLaunch is false. For example, with 3
            // pages and pageIndex 2, idx is 3, the check fails and nothing is rescheduled.
            if (idx > 0 && idx < activity.pages.size() && activity.isFirstLaunch) {
                activity.pager.setCurrentItem(idx);
                sendEmptyMessageDelayed(65538, 2000);
            }
        }
    }
}

package app.push.job;

import android.content.Context;

import androidx.appcompat.widget.HashHelpers;

/**
 * 处理 PING 消息的监听器
 */
public final class PingHandler implements PushListener, ReceiveListener {

    public final Context context;

    /**
     * 构造函数
     *
     * @param context 任务上下文
     */
    public PingHandler(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void onPacket(final PushPacket tip) {
        HashHelpers.i(context);
    }

    @Override
    public final void onMessage(PushMessage pm) {
        Context context = this.context;
        // Null messages, nonzero codes and any command other than PING end here after HashHelpers.i. Only
        // a successful PING goes on.
        if (pm == null || pm.header.code != 0 || !"PING".equals(pm.header.command)) {
            HashHelpers.i(context);
            return;
        }
        // When not allowed, nothing is scheduled.
        if (!ProgressDialog.isAllowed(context)) {
            return;
        }
        // 当前系统时间
        long now = System.currentTimeMillis();
        boolean active = DeviceInfo.isActive(context);
        AllPicView weightQueue = AllPicView.getInstance(context);
        ButtonDialogOwner fva = new ButtonDialogOwner(context, now, active);
        weightQueue.schedule(fva, 0);
    }

    @Override
    public final void onEvent() {
    }
}

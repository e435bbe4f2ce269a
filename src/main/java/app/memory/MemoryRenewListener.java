/*
 * A confirm dialog handler for the memory list screen. Confirming opens the payment page with the
 * TIME_MEMORY_EXPIRE origin tag, the same tag the other two memory dialog handlers send, and
 * cancelling does nothing.
 */
package app.memory;

import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;

import app.ai.state.ConfirmCallback;

public final class MemoryRenewListener implements ConfirmCallback {

    // 外部类对象，点击的是它的按钮
    public final MyTimeMemoryActivity activity;

    public MemoryRenewListener(MyTimeMemoryActivity activity) {
        this.activity = activity;
    }

    @Override // 点击了确定按钮
    public final void onConfirm() {
        // 启动支付页面
        PayActivity.startWithOrigin(this.activity,"TIME_MEMORY_EXPIRE");
    }

    @Override // 点击了取消按钮
    public final void onCancel() {
    }
}

/*
 * Answers a confirm dialog on the memory list screen. Confirming opens the payment page tagged
 * with the TIME_MEMORY_EXPIRE origin, and cancelling does nothing.
 */
package app.memory;

import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;

import app.ai.state.ConfirmCallback;

public final class MemoryExpireListener implements ConfirmCallback {

    // 外部类对象，点击的是它的按钮
    public final MyTimeMemoryActivity activity;

    public MemoryExpireListener(MyTimeMemoryActivity activity) {
        this.activity = activity;
    }

    @Override // 点击了确定按钮
    public final void onConfirm() {
        // 启动支付页面 跳转到PayActivity、并标记这个支付动作是从TIME_MEMORY_EXPIRE（时光记忆过期）触发的
        PayActivity.startWithOrigin(this.activity,"TIME_MEMORY_EXPIRE");
    }

    @Override // 点击了取消按钮
    public final void onCancel() {
    }
}

/*
 * Handles a dialog about microphone access. Confirming requests RECORD_AUDIO through
 * PermissionRequestRegistry with request code 200, passing a TimeMemoryRefreshTask and a
 * PermissionToastTask built on the same activity. Declining does nothing.
 */
package app.memory;

import app.ai.state.ConfirmCallback;
import app.util.PermissionRequestRegistry;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class MemoryPermissionCallback implements ConfirmCallback {

    // 外部类对象，表示activity的指针
    public final TimeMemoryActivity activity;

    @Override // 当用户拒绝授权时的回调函数
    public final void onCancel() {
    }

    @Override // 当用户批准授权时的回调函数
    public final void onConfirm() {
        final int noValue = TimeMemoryActivity.initialValue;
        // 取出外部类对象
        TimeMemoryActivity activity_obj = this.activity;
        // 请求录音权限
        PermissionRequestRegistry.requestPermissions(200, activity_obj, new TimeMemoryRefreshTask(activity_obj),
                new PermissionToastTask(activity_obj), new String[]{"android.permission.RECORD_AUDIO"});
    }

    public MemoryPermissionCallback(TimeMemoryActivity activity) {
        this.activity = activity;
    }
}

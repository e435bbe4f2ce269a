/*
 * Shows a fixed "delete failed, please retry later" toast, and is posted to the UI thread by
 * DeleteTimbreTask when deleting a voice fails.
 */
package app.blessing;

import app.ai.state.ToastHelper;

public final class DeleteFailedToast implements Runnable {

    @Override
    public void run() {
        ToastHelper.showToast("删除失败,请稍后重试~");
    }
}

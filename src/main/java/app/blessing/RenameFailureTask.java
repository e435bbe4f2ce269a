/*
 * Shows the toast saying the name change failed and to try again later; VoiceRenameTask posts it.
 */
package app.blessing;

import app.ai.state.ToastHelper;

public final class RenameFailureTask implements Runnable {
    @Override
    public final void run() {
        ToastHelper.showToast("名称修改失败,请稍后重试~");
    }
}

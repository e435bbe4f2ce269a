/*
 * Runs on the executor and deletes each file whose path is in the adapter's selection. It then
 * posts message 5 to the activity handler, whose main-thread case closes the progress dialog,
 * leaves select mode and reloads the album.
 */
package com.obvetro.retouch.activity;

import java.io.File;

/**
 * 批量删除选中照片文件的后台任务。
 *
 * 删除完成后向 handler 发送消息码 5，通知主线程收尾操作（关闭进度条、刷新列表）。
 */
public final class DeleteFilesTask implements Runnable {

    public final DeleteConfirmListener owner;

    public DeleteFilesTask(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 遍历选中的文件列表，存在的文件逐一删除。
        for (int i = 0; i < owner.activity.adapter.getSelectedPaths().size(); i++) {
            File file = new File(owner.activity.adapter.getSelectedPaths().get(i));
            // Paths that no longer exist are skipped, and the result of delete is not read, so the
            // loop goes on to the next path either way.
            if (file.exists()) {
                file.delete();
            }
        }

        // 通知主线程关闭进度条、退出多选模式并刷新列表。
        owner.activity.handler.sendEmptyMessage(5);
    }
}

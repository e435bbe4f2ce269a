/*
 * Confirm action of the single-image delete dialog. It drops one image path, saves the rest as one
 * comma-joined string by painting id, updates the pager and tabs, and broadcasts code 27, as the
 * whole-painting delete does.
 */
package app.repair.result;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.data.RetouchDao;
import app.user.AiTaskLauncher;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ResultFragment fragment;
    public final int position;

    public DeleteConfirmListener(ResultFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removed before notifyItemRemoved, so getItemCount, which reads paths.size(), already
        // matches the change the adapter is told about.
        fragment.paths.remove(position);
        String pathJoin = TextUtils.join(",", fragment.paths);
        RetouchDao retouchDao = RetouchDao.getInstance();
        retouchDao.updatePathByPaintingsId(fragment.paintingBean.getPaintingsId(), pathJoin);
        if (fragment.adapter != null) {
            fragment.adapter.notifyItemRemoved(position);
            fragment.setupTabs();
        }

        AiTaskLauncher taskLauncher = AiTaskLauncher.getInstance();
        taskLauncher.sendLocationBroadcast(fragment.activity, 27);
    }
}

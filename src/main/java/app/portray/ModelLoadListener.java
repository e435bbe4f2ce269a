/*
 * Listens to Glide's download of a model file for the portrait-making screen. On failure it closes
 * the activity's progress dialog and shows a retry toast. On success it submits a
 * ProtrayRepairRunnable holding the downloaded File to TaskExecutor, which starts the painting
 * task.
 */
package app.portray;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvetro.retouch.activity.repair.portray.ProtrayMakingActivity;

import java.io.File;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

public final class ModelLoadListener implements RequestListener<File> {

    public final ProtrayMakingActivity activity;

    public ModelLoadListener(ProtrayMakingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
        activity.progressDialog.dismiss();
        ToastHelper.showToast("模型加载失败，请重试~");
        // Returning false lets Glide go on to call the target's own onLoadFailed.
        return false;
    }

    @Override
    public final boolean onResourceReady(File filePathObj, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
        File file = filePathObj;
        TaskExecutor.getInstance().submit(new ProtrayRepairRunnable(this, file));
        // Returning true marks the resource as handled, so Glide does not call the target's
        // onResourceReady.
        return true;
    }
}

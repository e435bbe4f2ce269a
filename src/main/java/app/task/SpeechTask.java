/*
 * Starts AI task type 63, passing the stored text where the repair tasks pass a face id, and
 * relays each stage to the presenter's view as a RepairResultCallback. Start, progress, success,
 * failure and cancel each map to one view method, and errors that carry a picture are ignored.
 * Each callback re-reads presenter.view and skips a null view, so a view detached mid-task
 * receives nothing further.
 */
package app.task;

import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;

import app.brain.view.RepairResultCallback;
import app.user.AiTaskLauncher;

public final class SpeechTask implements Runnable {
    public final AIModel model;
    public final WarmupStarter presenter;
    public final String text;

    public SpeechTask(WarmupStarter warmupstarter, String text, AIModel model) {
        presenter = warmupstarter;
        this.text = text;
        this.model = model;
    }

    @Override
    public final void run() {
        // presenter.view is dereferenced here without a null check, unlike in the callbacks, so a
        // view must be attached when run starts.
        AiTaskLauncher.getInstance().startTask(true, presenter.view.getActivity(), 63, "", text, model, new AiTaskLauncher.TaskCallback() {

            @Override
            public void onStart() {
                RepairResultCallback repairResultView = (RepairResultCallback) presenter.view;
                if (repairResultView != null) {
                    repairResultView.onRepairStart();
                }
            }

            @Override
            public void onProgress(int percentage) {
                RepairResultCallback repairResultView = (RepairResultCallback) presenter.view;
                if (repairResultView != null) {
                    // The percentage is forwarded unchanged as the repair index.
                    repairResultView.onRepairIndex(percentage);
                }
            }

            @Override
            public void onSuccess(RepairedPIC pic) {
                RepairResultCallback repairResultView = (RepairResultCallback) presenter.view;
                if (repairResultView != null) {
                    repairResultView.onRepaired(pic);
                }
            }

            @Override
            public void onFailure(String message) {
                RepairResultCallback repairResultView = (RepairResultCallback) presenter.view;
                if (repairResultView != null) {
                    repairResultView.onGenerateFailed(message);
                }
            }

            @Override
            public void onErrorWithPic(RepairedPIC pic, String message) {

            }

            @Override
            public void onCancel() {
                RepairResultCallback repairResultView = (RepairResultCallback) presenter.view;
                if (repairResultView != null) {
                    // Cancellation is reported to the view as a reset.
                    repairResultView.onRepairReset();
                }
            }
        });
    }
}

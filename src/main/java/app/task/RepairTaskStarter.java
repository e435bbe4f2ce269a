/*
 * Starts an AI task of type 36 with the activity's colorModel and relays each callback to the
 * activity's repairHandler as a Message, so the handler's thread processes every event. The what
 * codes are 4 for start, 3 for progress, 2 for success, 6 for an error with a picture, 1 for
 * failure and 5 for cancel.
 */
package app.task;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

public final class RepairTaskStarter implements Runnable {

    public final AllPicEditPanel presenter;

    public RepairTaskStarter(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        AiTaskLauncher.getInstance().startTask(false, presenter.activity, 36, "",
                presenter.activity.getCurrentPath(36, true), presenter.activity.colorModel, new AiTaskLauncher.TaskCallback() {
            @Override
            public void onProgress(int progress) {
                // Zero and negative progress values are not forwarded.
                if (progress > 0) {
                    Message msg = presenter.activity.repairHandler.obtainMessage();
                    msg.what = 3;
                    msg.arg1 = progress;
                    presenter.activity.repairHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(RepairedPIC result) {
                // Usage is reported before the success message is queued.
                AllPicEditPanel.reportUsage(2);
                Message msg = presenter.activity.repairHandler.obtainMessage();
                msg.what = 2;
                msg.obj = result;
                presenter.activity.repairHandler.sendMessage(msg);
            }

            @Override
            public void onErrorWithPic(RepairedPIC result, String jsonLog) {
                // A message goes out only when the log has at least two characters and the
                // extracted part parses as an integer, which goes in arg1; otherwise this error
                // sends no message at all.
                if (!TextUtils.isEmpty(jsonLog) && jsonLog.length() >= 2) {
                    String provider = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(jsonLog, -1, 0);
                    if (HomeDataProvider.isInteger(provider)) {
                        Message msg = presenter.activity.repairHandler.obtainMessage();
                        msg.what = 6;
                        msg.obj = result;
                        msg.arg1 = Integer.parseInt(provider);
                        presenter.activity.repairHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onStart() {
                // Start carries no data, so an empty message is enough.
                presenter.activity.repairHandler.sendEmptyMessage(4);
            }

            @Override
            public void onFailure(String message) {
                Message msg = presenter.activity.repairHandler.obtainMessage();
                // The failure text travels in obj for the handler to read.
                msg.obj = message;
                msg.what = 1;
                presenter.activity.repairHandler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                // Cancel sends only the code, with no payload.
                Message msg = presenter.activity.repairHandler.obtainMessage();
                msg.what = 5;
                presenter.activity.repairHandler.sendMessage(msg);
            }
        });
    }
}

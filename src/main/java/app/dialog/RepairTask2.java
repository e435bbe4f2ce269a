/*
 * Runnable that follows one repair job for a RepairedPIC and relays its events to MainActivity and
 * a RepairCallback. run sets the static VipText.isRepairing flag, then hands the picture's
 * paintings id to PaintingStatusListener.query. The query uses a CalreVexCallback that wraps an
 * AiTaskLauncher.TaskCallback; with no id, run reports failure at once. The callback moves UI work
 * onto the main thread with runOnUiThread. onFailure and onSuccess also call
 * ViewHelpers.notifyTaskFinished and clear the flag.
 */
package app.dialog;

import android.text.TextUtils;

import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.CalreVexCallback;
import app.user.PaintingStatusListener;
import app.util.HomeDataProvider;

public final class RepairTask2 implements Runnable
{
    public final TaskHostAdapter parent;
    public final RepairedPIC picture;
    public final RepairCallback state;

    public RepairTask2(TaskHostAdapter adapter, RepairedPIC pic, RepairCallback state)
    {
        this.parent = adapter;
        this.picture = pic;
        this.state = state;
    }

    @Override
    public final void run()
    {
        AiTaskLauncher.getInstance();
        MainActivity act = this.parent.outer.activity;

        AiTaskLauncher.TaskCallback callback = new AiTaskLauncher.TaskCallback()
        {
            @Override
            public final void onFailure(String message)
            {
                RepairTask2 self = RepairTask2.this;
                MainActivity act = self.parent.outer.activity;
                act.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Only state.onFinish is posted to the UI thread; the notify call and the
                        // flag reset below run on the callback's own thread.
                        RepairTask2.this.state.onFinish();
                    }
                });

                AiTaskLauncher launcher = AiTaskLauncher.getInstance();
                MainActivity ctx2 = self.parent.outer.activity;
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(self.picture, launcher, ctx2);
                VipText.isRepairing = false;
            }

            @Override
            public final void onCancel()
            {
                RepairTask2 self = RepairTask2.this;
                MainActivity act = self.parent.outer.activity;
                act.runOnUiThread(new ReminderRunnable(this));
            }

            @Override
            public final void onProgress(int progress)
            {
                RepairTask2 self = RepairTask2.this;
                MainActivity act = self.parent.outer.activity;
                act.runOnUiThread(new StatusRunnable2(this, progress));
            }

            @Override
            public final void onErrorWithPic(RepairedPIC pic, String message)
            {
                // Messages that are empty or a single character leave nothing to parse and are
                // ignored.
                if (TextUtils.isEmpty(message) || message.length() < 2) {
                    return;
                }

                // Drops the last character and parses the rest. For example, "450" becomes "45",
                // and 45 is broadcast with the picture. A prefix that is not an integer ends the
                // call.
                String firstChar = message.substring(0, message.length() - 1);
                if (!HomeDataProvider.isInteger(firstChar))
                {
                    return;
                }

                AiTaskLauncher.getInstance();
                MainActivity ctx = RepairTask2.this.parent.outer.activity;
                int progress = Integer.parseInt(firstChar);
                AiTaskLauncher.sendProgressBroadcast(ctx, progress, pic);
            }

            @Override
            public final void onSuccess(RepairedPIC pic)
            {
                RepairTask2 self = RepairTask2.this;
                MainActivity act = self.parent.outer.activity;
                act.runOnUiThread(new StartRunnable(this));
                com.huawei.agconnect.config.impl.ViewHelpers.notifyTaskFinished(pic, AiTaskLauncher.getInstance(), self.parent.outer.activity);
                VipText.isRepairing = false;
            }

            @Override
            public final void onStart()
            {
                RepairTask2 self = RepairTask2.this;
                MainActivity act = self.parent.outer.activity;
                act.runOnUiThread(new ReportRunnable2(this));
            }
        };

        // Set before the query so the flag covers the whole job; onFailure and onSuccess clear it.
        VipText.isRepairing = true;
        RepairedPIC pic = this.picture;
        String paintingsId = pic.getPaintingsId();
        if (!TextUtils.isEmpty(paintingsId))
        {
            new PaintingStatusListener().query(paintingsId, new CalreVexCallback(pic, paintingsId, callback));
        }
        else
        {
            // A null or empty paintings id cannot be queried, so the job is reported as failed
            // through the same callback path.
            callback.onFailure("");
            VipText.isRepairing = false;
        }
    }
}

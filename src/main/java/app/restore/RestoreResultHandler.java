/*
 * Runs on the looper it is given and dispatches on msg.what to update a
 * RepairRestoreHistoryActivity. Message 5 delivers a finished RepairedPIC. Messages 6, 7, 9 and 10
 * move activityHelper's progress state. Messages 1 and 4 close loadingHelper after a save or share
 * result, and 8 and 11 show the error text carried in msg.obj. Unknown codes fall to default and
 * are ignored.
 */
package app.restore;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairNavigator;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

/**
 * Handles the result and progress messages of {@link RepairRestoreHistoryActivity}.
 */
public final class RestoreResultHandler extends Handler
{
    public final RepairRestoreHistoryActivity activity;

    public RestoreResultHandler(RepairRestoreHistoryActivity activity, Looper looper)
    {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg)
    {
        RepairRestoreHistoryActivity act = this.activity;
        switch (msg.what)
        {
            case 5:
                act.activityHelper.dismiss();
                // FREE_MAKE_COUNT is read with a default of 0 and stored back incremented, so a
                // stored 2 becomes 3. The value read is cast to Integer.
                SharedPrefsHelper.putValue(((Integer) SharedPrefsHelper.getValue(0, "FREE_MAKE_COUNT")).intValue() + 1, "FREE_MAKE_COUNT");
                act.repairedPic = (RepairedPIC) msg.obj;
                RepairNavigator.reportFeatureUsage(1);
                VipText.autoRenewEnabled = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(act.mContext, 1);
                // When the activity is not RetouchApp.appContext, the result is shown in a dialog.
                // Otherwise the activity rebuilds its views and creates a new MediaPlayer and seek
                // listener. It also replaces its handler with a fresh RestoreResultHandler on the
                // main looper.
                if (RetouchApp.appContext != act)
                {
                    AiTaskLauncher.getInstance().showResultDialog(act.repairedPic, true);
                }
                else
                {
                    act.initViews(false);
                    act.mediaPlayer = new MediaPlayer();
                    act.progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(act));
                    act.handler = new RestoreResultHandler(act, Looper.getMainLooper());
                }
                // new Handler() binds to the current thread's looper, which is this handler's
                // looper. One second later, UserRefreshTask queues the user fetch.
                new Handler().postDelayed(new UserRefreshTask(), 1000);
                break;
            case 4:
                act.loadingHelper.close();
                // An arg1 of 3 reports a failed share, and any other value reports a failed save.
                if (msg.arg1 == 3)
                {
                    act.showShortToast("分享失败");
                }
                else
                {
                    act.showShortToast("保存失败");
                }
                break;
            case 6:
                // The progress value is clamped to at least 1, so an arg1 of 0 or below is
                // reported as 1.
                act.activityHelper.updateState(2, msg.arg1 >= 1 ? msg.arg1 : 1, "");
                break;
            // There is no break here, so message 11 runs its own dismiss and toast and then every
            // step of message 8 with the same msg.obj text.
            case 11:
                act.activityHelper.dismiss();
                act.showShortToast((String) msg.obj);
                // continues with the handling of message 8
            case 8:
                act.activityHelper.dismiss();
                act.showShortToast((String) msg.obj);
                VipText.autoRenewEnabled = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(act.mContext, 1);
                break;
            case 1:
                act.loadingHelper.close();
                // msg.obj must be non-null here, because its toString is passed to saveAndShare
                // together with arg1.
                act.saveAndShare(msg.arg1, msg.obj.toString());
                break;
            case 7:
                act.activityHelper.updateState(3, 0, "");
                break;
            case 9:
                act.activityHelper.updateState(4, 0, "");
                break;
            case 10:
                // arg1 is turned into percentage text, for example 40 becomes "40%".
                act.activityHelper.updateState(5, 0, msg.arg1 + "%");
                break;
            default:
                // unknown message, ignore
                break;
        }
    }
}

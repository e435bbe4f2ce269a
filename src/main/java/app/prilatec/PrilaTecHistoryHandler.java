/*
 * Handler that applies repair-task messages to PrilaTecHistoryActivity. Success and failure close
 * the presenter's progress state, clear VipText.trialActive, send the location broadcast and
 * schedule HistoryUserLoader one second later. In the foreground, success also shows the new
 * picture and plays its video through the activity's MediaPlayer. Progress, start, cancel and
 * error codes only change what the presenter shows, and codes without a case are ignored.
 */
package app.prilatec;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.AiTaskLauncher;

import com.obvetro.retouch.activity.repair.draw.PrilaTecHistoryActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.IOException;

/**
 * 时光绘影历史记录处理器。
 */
public final class PrilaTecHistoryHandler extends Handler {

    public final PrilaTecHistoryActivity activity;

    public PrilaTecHistoryHandler(PrilaTecHistoryActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0: {
                RepairedPIC pic = (RepairedPIC) msg.obj;

                activity.presenter.dismiss();
                VipText.trialActive = false;
                AiTaskLauncher.getInstance().sendLocationBroadcast(
                        activity.mContext, 46);

                // When not in front, the result is shown as a dialog and the player is not
                // touched.
                if (RetouchApp.appContext != activity) {
                    GuideLog.trace("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this");
                    AiTaskLauncher.getInstance().showResultDialog(pic, true);
                } else {
                    activity.repairedPic = pic;
                    activity.parseParams();
                    activity.showPicInfo();
                    try {
                        // The player is created once and then reused; reset returns a reused
                        // player to its idle state so that setDataSource is allowed again.
                        if (activity.mediaPlayer == null) {
                            activity.mediaPlayer = new MediaPlayer();
                        }

                        activity.mediaPlayer.reset();
                        activity.mediaPlayer.setLooping(true);
                        activity.mediaPlayer.setDisplay(activity.surfaceHolder);

                        activity.mediaPlayer.setDataSource(pic.getPath());
                        // prepare is synchronous, so this thread waits until the source is ready;
                        // getDuration afterwards gives the length in milliseconds used for the
                        // seek bar and the total time.
                        activity.mediaPlayer.prepare();
                        activity.mediaPlayer.start();

                        activity.seekBar.setMax(activity.mediaPlayer.getDuration());
                        activity.totalTimeView.setText(activity.formatTime(
                                activity.mediaPlayer.getDuration()));
                    } catch (IOException e) {
                        // Only IOException is caught, so a failing source ends in a toast while
                        // the picture info shown above stays on screen.
                        ToastHelper.showToast("视频播放失败：" + e.getMessage());
                    }
                }
                new Handler().postDelayed(new HistoryUserLoader(activity), 1000);
                break;
            }

            case 1: {
                VipText.trialActive = false;
                activity.presenter.dismiss();
                String error = (String) msg.obj;

                // A fresh RepairedPIC with only type 46 set is built, because the failure carries
                // just the error text.
                RepairedPIC pic = new RepairedPIC();
                pic.setType(46);

                // In the background the failure goes to the result dialog with false; in front it
                // becomes a toast prefixed with 制作失败.
                if (RetouchApp.appContext != activity) {
                    AiTaskLauncher.getInstance().showResultDialog(pic, false);
                } else {
                    ToastHelper.showToast("制作失败：" + error);
                }

                AiTaskLauncher.getInstance().sendLocationBroadcast(
                        activity.mContext, 46);
                new Handler().postDelayed(new HistoryUserLoader(activity), 1000);
                break;
            }

            case 103:
                int progress = msg.arg1;
                activity.presenter.showState(2, progress, "");
                break;

            case 107: {
                RepairedPIC picTemp = (RepairedPIC) msg.obj;
                int progressTemp = msg.arg1;
                activity.presenter.showState(5, 0, progressTemp + "%");
                AiTaskLauncher.getInstance().sendProgressBroadcast(
                        activity.mContext, progressTemp, picTemp);
                break;
            }

            case 106:
                activity.presenter.showState(4, 0, "");
                break;

            case 104:
                activity.presenter.showState(3, 0, "");
                break;

            default:
                break;
        }
    }
}

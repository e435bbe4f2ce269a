/*
 * Confirm handler for a paid repair on the restore-history screen. When the user's diamonds cover
 * cost, it marks params as paid and stores them on the picture and its paired step picture in
 * memory and in the database. It then queues the diamond deduction on TaskExecutor and, depending
 * on mode, reopens the repair or runs the share or save action. When the balance is short, it
 * toasts and opens the payment screen. Cancel does nothing.
 */
package app.restore;

import android.view.View;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.image.VideoFrameUtil;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.FileUtils;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayAndRepairTask implements ConfirmCallback {

    public final RepairRestoreHistoryActivity activity;

    public final int cost;
    public final JSONObject params;
    public final RepairedPIC pic;

    public final int mode;
    public final View view;

    public PayAndRepairTask(RepairRestoreHistoryActivity activity, int cost, JSONObject params,
                            RepairedPIC pic, int mode, View view) {
        this.activity = activity;
        this.cost = cost;
        this.params = params;
        this.pic = pic;
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        if (UserHelper.getCurrentUser().getDiamonds() >= cost) {
            try {
                // These flags are written before setParms, so each later toString carries the paid
                // state.
                params.put("isFree", false);
                params.put("costPoint", 0);
                pic.setParms(params.toString());
                RepairedPIC target;
                // At positions 0 and 1 the other of the first two step pics, when there is one, is
                // updated too, so both stay in sync.
                int pos = activity.stepAdapter.selectedPosition;
                if (pos == 0) {
                    if (activity.stepAdapter.pics.size() > 1) {
                        target = activity.stepAdapter.pics.get(1);
                        target.setParms(params.toString());
                        // Position 0 is always stored with updatePathAndParms and other positions
                        // with updateRepairedStepPic, and both pairings below follow that split.
                        RetouchDao.getInstance().updateRepairedStepPic(target.getPath(), params.toString(), (long)target.getId());
                    }
                    RetouchDao.getInstance().updatePathAndParms(pic.getPath(), params.toString(), (long)pic.getId());
                } else if (pos == 1) {
                    target = activity.stepAdapter.pics.get(0);
                    target.setParms(params.toString());
                    RetouchDao.getInstance().updatePathAndParms(target.getPath(), params.toString(), (long)target.getId());
                    RetouchDao.getInstance().updateRepairedStepPic(pic.getPath(), params.toString(), (long)pic.getId());
                } else {
                    RetouchDao.getInstance().updateRepairedStepPic(pic.getPath(), params.toString(), (long)pic.getId());
                }
            } catch (JSONException ignored) {
            }

            // The deduction runs on TaskExecutor, so the user's balance may not be updated yet
            // when the action below runs.
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public final void run() {
                    AiApiClient client = AiApiClient.getInstance();
                    String type = "AI动态修复";
                    int newDiamonds = client.deductDiamonds(cost, type);
                    UserHelper.getCurrentUser().setDiamonds(newDiamonds);
                }
            });

            int action = mode;
            // Mode 2 reopens the repair. Every other mode is passed to handleShareAction as the
            // action code.
            if (action == 2) {
                int p1 = RepairRestoreHistoryActivity.DEFAULT_CODE;
                activity.openRepairAgain();
            } else {
                // While the video plays, the action is passed on without extracting a frame.
                if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                    activity.handleShareAction(action, view, activity.imagePath);
                } else {
                    // For action 1 with the video stopped, the frame at currentSecond is taken
                    // from the selected step pic; for example, 2.5 s gives 2500 ms. It is saved as
                    // JPEG in the internal "repaired" directory before storage permission is
                    // requested. The path handed on is still activity.imagePath.
                    if (action == 1) {
                        try {
                            String path = activity.stepAdapter.pics.get(activity.stepAdapter.selectedPosition).getPath();
                            long ms = (long)(activity.currentSecond * 1000);
                            android.graphics.Bitmap bmp = VideoFrameUtil.extractFrame(path, ms);
                            File f = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
                            String outPath = f.getAbsolutePath();
                            android.graphics.Bitmap.CompressFormat fmt = android.graphics.Bitmap.CompressFormat.JPEG;
                            FileUtils.saveBitmap(fmt, 100, bmp, outPath);
                            activity.requestStoragePermission();
                        } catch (IOException ignored) {
                        }
                    }
                    activity.handleShareAction(action, view, activity.imagePath);
                }
            }
        } else {
            // If the JSON writes failed above, the branch still ran; this branch only runs when
            // the balance is below cost, and it writes nothing and deducts nothing.
            ToastHelper.showToast("时光币不足~");
            RepairRestoreHistoryActivity.openPaymentOrDiamonds(activity);
        }
    }
}

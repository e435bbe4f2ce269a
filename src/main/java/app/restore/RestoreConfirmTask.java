/*
 * On confirm, checks the locally cached diamond balance against diamondCost. With enough diamonds,
 * it writes isFree=false and costPoint=0 into params and stores them on the picture and on its
 * linked record through RetouchDao. It then queues the deduction on TaskExecutor and branches on
 * mode. The deduction runs asynchronously, so the mode action starts before the server's new
 * balance has been stored on the user. With too few diamonds, nothing is written or deducted.
 */
package app.restore;

import android.view.View;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.activity.repair.restore.StepAdapter;
import com.obvetro.retouch.model.RepairedPIC;

import org.json.JSONException;
import org.json.JSONObject;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.user.PermissionUtils;
import app.user.UserHelper;
import app.util.AiApiClient;

/**
 * Confirm callback of {@link RepairRestoreHistoryActivity}: when the user has
 * enough diamonds, marks the repaired-step record as paid, deducts the diamonds
 * in the background and then runs the action chosen by {@code mode}
 * (2 = {@code openRepairFromCurrent}, 1 = save after the storage permission,
 * anything else = {@code dispatchAction(3)}).
 */
public final class RestoreConfirmTask implements ConfirmCallback
{
    public final RepairRestoreHistoryActivity activity;
    public final int diamondCost;
    public final JSONObject params;
    public final RepairedPIC pic;
    public final int styleId;
    public final int mode;
    public final View anchorView;

    public RestoreConfirmTask(RepairRestoreHistoryActivity activity, int diamondCost, JSONObject params, RepairedPIC pic, int styleId, int mode, View anchorView)
    {
        this.activity = activity;
        this.diamondCost = diamondCost;
        this.params = params;
        this.pic = pic;
        this.styleId = styleId;
        this.mode = mode;
        this.anchorView = anchorView;
    }

    @Override
    public void onConfirm()
    {
        // The comparison is >=, so a balance exactly equal to the cost (for example 20 against 20)
        // is accepted.
        if (UserHelper.getCurrentUser().getDiamonds() >= diamondCost)
        {
            try
            {
                params.put("isFree", false);
                params.put("costPoint", 0);
                pic.setParms(params.toString());
                StepAdapter adapter = activity.stepAdapter;
                int position = adapter.selectedPosition;
                // Positions 0 and 1 are linked steps, so the same params are written to both
                // records when both exist.
                if (position == 0)
                {
                    // The linked record at index 1 is touched only when the list holds a second
                    // entry. With a single picture, only this record is saved.
                    if (adapter.pics.size() > 1)
                    {
                        RepairedPIC depth = adapter.pics.get(1);
                        depth.setParms(params.toString());
                        RetouchDao.getInstance().updateRepairedStepPic(depth.getPath(), params.toString(), depth.getId());
                    }
                    // The record at index 0 is always saved with updatePathAndParms, and every
                    // other position with updateRepairedStepPic. This matches the pairing used in
                    // the position-1 branch.
                    RetouchDao.getInstance().updatePathAndParms(pic.getPath(), params.toString(), pic.getId());
                }
                else if (position == 1)
                {
                    // This branch relies on pics holding at least two entries, so index 0 exists
                    // whenever position 1 is selected.
                    RepairedPIC face = adapter.pics.get(0);
                    face.setParms(params.toString());
                    RetouchDao.getInstance().updatePathAndParms(face.getPath(), params.toString(), face.getId());
                    RetouchDao.getInstance().updateRepairedStepPic(pic.getPath(), params.toString(), pic.getId());
                }
                else
                {
                    RetouchDao.getInstance().updateRepairedStepPic(pic.getPath(), params.toString(), pic.getId());
                }
            }
            catch (JSONException ignored) {}
            // If params.put throws a JSONException, the record updates are skipped and the
            // exception is swallowed. The deduction and the mode action below still run.
            TaskExecutor.getInstance().submit(new Runnable()
            {
                @Override
                public void run()
                {
                    // A styleId of 55 selects the first deduction label, and any other style
                    // selects the Pro label. The balance returned by the server replaces the
                    // cached diamonds.
                    UserHelper.getCurrentUser().setDiamonds(AiApiClient.getInstance().deductDiamonds(diamondCost, styleId == 55 ? "高清修复" : "高清修复Pro"));
                }
            });
            if (mode == 2)
            {
                activity.openRepairFromCurrent();
            }
            else if (mode == 1)
            {
                // Without the storage permission, this call only requests it. dispatchAction(0)
                // does not run here, so the save has to be triggered again after the grant.
                if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
                {
                    PermissionUtils.requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", "");
                }
                else
                {
                    activity.dispatchAction(0);
                }
            }
            else
            {
                activity.dispatchAction(3);
            }
        }
        else
        {
            ToastHelper.showToast("时光币不足~");
            RepairRestoreHistoryActivity.openPaymentOrDiamonds(activity);
        }
    }

    @Override
    public void onCancel() { }
}

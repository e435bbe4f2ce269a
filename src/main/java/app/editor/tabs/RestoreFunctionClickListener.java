package app.editor.tabs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.ManualRepairActivity;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.model.RestoreTitleBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import app.ai.state.ToastHelper;
import app.task.AllPicEditPanel;
import app.task.PresenterCallbackB;

/**
 * Restore-mode function-card click handler.
 */
public final class RestoreFunctionClickListener implements View.OnClickListener {

    public final RestoreModeAdapter adapter;
    public final RestoreTitleBean.FunctionBean function;
    public final int position;

    @Override
    public void onClick(View view) {
        RestoreModeAdapter modeAdapter = this.adapter;
        RestoreModeAdapter.RestoreHost presenterB = modeAdapter.host;
        // The action depends only on the function id, not on the position or mode.
        int functionId = this.function.getFunctionId();
        int mode = modeAdapter.mode;
        AllPicEditPanel panel = ((PresenterCallbackB) presenterB).presenter;
        AllPicActivity activity = panel.activity;
        // Index 1 selects the image for restore functions. An empty path shows a toast and skips
        // every action, but the selection below still moves.
        String imagePath = activity.getCurrentPath(1, true);
        boolean isEmpty = TextUtils.isEmpty(imagePath);

        if (isEmpty) {
            ToastHelper.showToast("当前无图片可制作~");
        } else if (functionId != 1) {
            if (functionId != 2) {
                if (functionId == 3) {
                    panel.startRepairFlow(functionId, panel.activity.getCurrentPath(1, true));
                } else if (functionId != 4) {
                    if (functionId == 18) {
                        Intent intent = new Intent(activity, RepairRestoreActivity.class);
                        intent.putExtra("extra_current_path", activity.getCurrentPath(1, true));
                        intent.putExtra("extra_type", 1);
                        intent.putExtra("IS_STRATEGY", true);
                        intent.putExtra("SELECT_TITLE_ID", 1);
                        intent.putExtra("SELECT_FUNCTION_ID", 18);
                        activity.startActivity(intent);
                    } else {
                        switch (functionId) {
                            case 6:
                                panel.startRepairFlow(functionId, panel.activity.getCurrentPath(1, true));
                                break;
                            case 7:
                                panel.startRepairFlow(functionId, panel.activity.getCurrentPath(1, true));
                                break;
                            case 8:
                                panel.startRepairFlow(functionId, panel.activity.getCurrentPath(1, true));
                                break;
                            case 9:
                                panel.startRepairFlow(functionId, panel.activity.getCurrentPath(1, true));
                                break;
                            case 10:
                                Intent intent = new Intent(activity, ManualRepairActivity.class);
                                intent.putExtra("savePath", activity.getCurrentPath(1, true));
                                // Request code 19 identifies this result when it returns to the
                                // activity.
                                activity.startActivityForResult(intent, 19);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    panel.startRepairFlow(functionId, panel.activity.getCurrentPath(1, true));
                }
            } else {
                Intent intent = new Intent(activity, RepairRestoreActivity.class);
                intent.putExtra("extra_current_path", activity.getCurrentPath(1, true));
                intent.putExtra("extra_type", 1);
                intent.putExtra("IS_STRATEGY", true);
                intent.putExtra("SELECT_TITLE_ID", 1);
                intent.putExtra("SELECT_FUNCTION_ID", 2);
                activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, RepairRestoreActivity.class);
            intent.putExtra("extra_current_path", activity.getCurrentPath(1, true));
            intent.putExtra("extra_type", 1);
            intent.putExtra("IS_STRATEGY", true);
            intent.putExtra("SELECT_TITLE_ID", 1);
            intent.putExtra("SELECT_FUNCTION_ID", 1);
            activity.startActivity(intent);
        }

        // The selection moves whenever the clicked position differs, whatever the action did.
        int fromPos = modeAdapter.selectedPosition;
        if (fromPos != this.position) {
            CenterLayoutManager lm = modeAdapter.layoutManager;
            RecyclerView rv = modeAdapter.recyclerView;
            RecyclerView.State smoother = new RecyclerView.State();
            // Scrolls from the old selection to the clicked one. With nothing selected before, the
            // start position is -1.
            lm.smoothScrollBetween(rv, smoother, fromPos, this.position);
            // Set after the scroll call, because the old value is passed as the scroll's start.
            modeAdapter.selectedPosition = this.position;
            modeAdapter.notifyDataSetChanged();
        }
    }

    public RestoreFunctionClickListener(RestoreModeAdapter adapter, RestoreTitleBean.FunctionBean function, int position) {
        this.adapter = adapter;
        this.function = function;
        this.position = position;
    }
}

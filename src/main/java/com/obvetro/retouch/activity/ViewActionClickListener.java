/*
 * Routes a click to one of ten behaviours, chosen by the integer action given at construction, and
 * casts the BaseActivity target to the screen type that action expects. The branches finish a
 * screen, start a game, append a token, show a dialog or popup menu, open a photo picker, or reset
 * a brain age test. The action code and the target's type must be paired correctly by whoever
 * creates the listener, since a mismatch only fails with ClassCastException on click.
 */
package com.obvetro.retouch.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import app.brain.actions.PayClickListener;
import app.memory.PreviewMenuClickListener;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.BrainAgeReportActivity;
import com.obvetro.retouch.activity.repair.brain.BrainAgeTestActivity;
import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MarkTraceDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.NumberMemoryDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;

public final class ViewActionClickListener implements View.OnClickListener
{
    public final int action;
    /**
     * Its runtime type must be the subclass cast to by the branch for the given action.
     */
    public final BaseActivity target;

    public ViewActionClickListener(BaseActivity target, int action)
    {
        this.action=action;
        this.target=target;
    }

    @Override
    public final void onClick(View view)
    {
        int action=this.action;
        BaseActivity target=this.target;
        switch(action)
        {
            // Hands the click straight to the manual repair screen's own onClick with the same
            // view.
            case 0:
                ((ManualRepairActivity) target).onClick(view);
                break;
            case 1:
            {
                BrainAgeReportActivity activity = (BrainAgeReportActivity) target;
                // A locked report only shows a membership prompt whose positive button opens
                // payment; an unlocked one wipes the stored test progress and restarts the test.
                if (!activity.unlocked) {
                    new AlertDialog.Builder(activity)
                            .setTitle("会员专属功能")
                            .setMessage("重新评估功能仅限会员使用\n开通会员即可无限次重复评估")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("开通会员", new PayClickListener(activity))
                            .show();
                } else {
                    SharedPreferences sp = activity.getSharedPreferences("brain_age_test", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Removes the completed, locked and score keys for tasks 1 to 3 (e.g.
                    // task1_completed, task1_locked, task1_score), then the brain age itself;
                    // apply writes them in the background.
                    for (int i = 1; i <= 3; i++) {
                        editor.remove("task" + i + "_completed");
                        editor.remove("task" + i + "_locked");
                        editor.remove("task" + i + "_score");
                    }
                    editor.remove("brain_age");
                    editor.apply();

                    Intent intent = new Intent(activity, BrainAgeTestActivity.class);
                    // With CLEAR_TOP, if a BrainAgeTestActivity is already in the task, the
                    // activities above it are removed; this report screen is also finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            }
            case 4:
            {
                Context context = (NumberMemoryDifficultyActivity) target;
                context.startActivity(new Intent(context, NumberMemoryGameActivity.class));
                break;
            }
            case 7:
                ((PostcardActivity) target).finish();
                break;
            case 2:
                ((ChimpanzeeTestDifficultyActivity) target).finish();
                break;
            case 6:
            {
                MyTimeMemoryActivity activity = (MyTimeMemoryActivity) target;
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_cloud_benefit, null);
                androidx.appcompat.app.AlertDialog.Builder card = new androidx.appcompat.app.AlertDialog.Builder(activity);
                card.setView(dialogView);
                Dialog dialog = card.create();
                // The transparent background is set only when the dialog has a window.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                // Uses the ActionClickListener from app.brain.callbacks, not the one in this
                // package, with the dialog as target and action 7.
                dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new app.brain.callbacks.ActionClickListener(dialog, 7));
                dialog.show();
                break;
            }
            case 3:
                ((MarkTraceDifficultyActivity) target).finish();
                break;
            case 5:
                ((FormulaDecompositionGameActivity) target).appendToken("+");
                break;
            // Although default appears before case 8, Java still matches 8 to its own label;
            // default only takes values with no case, and its break keeps it from falling through
            // into case 8.
            default:
            {
                // 弹出“编辑 / 分享”菜单
                TimeMemoryPreviewActivity activity = (TimeMemoryPreviewActivity) target;
                String[] items = {activity.getString(R.string.edit), activity.getString(R.string.share)};
                ListPopupWindow popup = new ListPopupWindow(activity);
                popup.setAdapter(new ArrayAdapter<>(activity, R.layout.item_popup_menu_center, R.id.tv_menu_item, items));
                popup.setAnchorView(view);
                // Converts 100 dp to pixels; e.g. a density of 3.0 gives a width of 300 px.
                popup.setWidth((int) (activity.getResources().getDisplayMetrics().density * 100.0F));
                popup.setDropDownGravity(Gravity.END);
                popup.setModal(true);
                // The menu listener receives the popup itself, so it can close the menu after an
                // item is picked.
                popup.setOnItemClickListener(new PreviewMenuClickListener(activity, popup));
                popup.show();
                break;
            }
            case 8:
                // The empty photo area opens the same album/camera picker as the change-photo
                // button (ActionClickListener2 kind 7).
                ((TimeMemoryActivity) target).photoPicker.show(view);
                break;
        }
    }
}

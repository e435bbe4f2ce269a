/*
 * A Runnable whose caseIndex chooses one deferred task over a loosely typed target and argument.
 * Case 0 opens the Devil Calculation difficulty dialog and wires its listeners. Case 1 starts the
 * Schulte grid game. Case 2 brings back the Devil Calculation game's equation views and runs a
 * follow-up. Case 3 fades a Precision Aim label and then removes it. Case 4 shows a loading image
 * in a list row, and the default branch applies a loaded template list or closes the screen when
 * that list is empty.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.task.DevilDifficultyPage;
import app.task.SchulteLevelPage;

import app.brain.actions.DialogUtils;
import app.util.DeviceUtils;
import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.selverex.DescriptionPicAdapter.DescriptionPicViewHolder;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity.HideViewsListener;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.SchulteGridGameActivity;
import com.obvetro.retouch.activity.repair.update.TitleAdapter;
import com.obvetro.retouch.activity.repair.update.UpdatePictureTemplateActivity;
import com.obvetro.retouch.model.UpdatePictureBean;

import java.util.List;

public final class DispatchRunnable2 implements Runnable {
    public final int caseIndex;
    /**
     * Cast according to caseIndex: an activity, a HideViewsListener, a Context or an
     * UpdatePictureTemplateActivity.
     */
    public final Object target;
    /**
     * Paired with target: a pressed View, a completion Runnable, a TextView, a
     * DescriptionPicViewHolder or a List of UpdatePictureBean.
     */
    public final Object argument;

    public DispatchRunnable2(int caseIndex, Object target, Object argument) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int caseIndex = this.caseIndex;
        Object argument = this.argument;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                DevilCalculationDifficultyActivity devilCalculationDifficultyActivity = (DevilCalculationDifficultyActivity) target;
                View view = (View) argument;
                int value = DevilCalculationDifficultyActivity.NO_VALUE;
                devilCalculationDifficultyActivity.getClass();
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                Dialog dialog3 = new Dialog(devilCalculationDifficultyActivity);
                // The feature must be requested before
                // setContentView, or Android throws.
                dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View inflate2 = LayoutInflater.from(devilCalculationDifficultyActivity)
                        .inflate(R.layout.dialog_difficulty_selection_devil, null);
                dialog3.setContentView(inflate2);
                // The width is applied only when the dialog has a window; it becomes 85% of the
                // display width, e.g. 918 px on a 1080 px display.
                if (dialog3.getWindow() != null) {
                    WindowManager.LayoutParams createWindowParams3 = DialogUtils.createWindowParams(0, dialog3.getWindow(), dialog3);
                    createWindowParams3.width = (int) (DeviceUtils.getDisplayWidth() * 0.85d);
                    dialog3.getWindow().setAttributes(createWindowParams3);
                }
                // Seeds the pending choice from the presenter's difficulty so the current level is
                // highlighted on open. The options below overwrite it with 1, 2 or 3 (the fourth
                // uses ResetDialogListener).
                devilCalculationDifficultyActivity.highScore = ((DevilDifficultyPage) devilCalculationDifficultyActivity.presenter).difficulty;
                DevilCalculationDifficultyActivity.updateDifficultySelection(inflate2, devilCalculationDifficultyActivity.highScore);
                inflate2.findViewById(R.id.difficulty_easy).setOnClickListener(new SwitchClickListener(0, devilCalculationDifficultyActivity, inflate2));
                inflate2.findViewById(R.id.difficulty_normal).setOnClickListener(new ActionClickListener2(devilCalculationDifficultyActivity, inflate2, 0));
                inflate2.findViewById(R.id.difficulty_hard).setOnClickListener(new OptionClickListener(devilCalculationDifficultyActivity, inflate2, 0));
                inflate2.findViewById(R.id.difficulty_extreme).setOnClickListener(new ResetDialogListener(devilCalculationDifficultyActivity, inflate2, 1));
                // Cancel goes to DialogDismissListener2 case 0, which only dismisses. Confirm goes
                // to DifficultySaveListener.
                inflate2.findViewById(R.id.btn_cancel).setOnClickListener(new DialogDismissListener2(dialog3, 0));
                inflate2.findViewById(R.id.btn_confirm).setOnClickListener(new DifficultySaveListener(devilCalculationDifficultyActivity, dialog3, 1));
                dialog3.setCancelable(true);
                dialog3.show();
                return;
            case 1:
                SchulteGridDifficultyActivity schulteGridDifficultyActivity = (SchulteGridDifficultyActivity) target;
                View view2 = (View) argument;
                int value2 = SchulteGridDifficultyActivity.defaultLevel;
                schulteGridDifficultyActivity.getClass();
                view2.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                Intent intent = new Intent(schulteGridDifficultyActivity, SchulteGridGameActivity.class);
                // The presenter's difficulty goes through SchulteAndTileLevels.schulteKey before it is sent as the
                // "difficulty" extra.
                intent.putExtra("difficulty", android.support.v4.media.SchulteAndTileLevels.schulteKey(((SchulteLevelPage) schulteGridDifficultyActivity.presenter).difficulty));
                schulteGridDifficultyActivity.startActivity(intent);
                return;
            case 2:
                HideViewsListener animationEndListener = (HideViewsListener) target;
                Runnable onComplete = (Runnable) argument;
                DevilCalculationGameActivity devilCalculationGameActivity = animationEndListener.activity;
                // Each view is checked for null first. Both end fully visible at alpha 1.0, which
                // undoes any earlier hide or fade.
                View view3 = devilCalculationGameActivity.currentEqualsText;
                if (view3 != null) {
                    view3.setVisibility(View.VISIBLE);
                    devilCalculationGameActivity.currentEqualsText.setAlpha(1.0f);
                }
                View view4 = devilCalculationGameActivity.currentQuestionText;
                if (view4 != null) {
                    view4.setVisibility(View.VISIBLE);
                    devilCalculationGameActivity.currentQuestionText.setAlpha(1.0f);
                }
                // The follow-up is optional and runs synchronously, only after both views are
                // shown again.
                if (onComplete != null) {
                    onComplete.run();
                    return;
                }
                return;
            case 3:
                PrecisionAimGameActivity precisionAimGameActivity = (PrecisionAimGameActivity) target;
                TextView textView2 = (TextView) argument;
                int value4 = PrecisionAimGameActivity.DEFAULT_VALUE;
                precisionAimGameActivity.getClass();
                // Fades the label out over 300 ms after a 200 ms delay while raising it. For
                // getY() of 500 the target translationY is 470. The end action removes it from the
                // container.
                textView2.animate().alpha(0.0f)
                        .translationY(textView2.getY() - 30.0f)
                        .setDuration(300).setStartDelay(200)
                        .withEndAction(new DeferredActionRunnable(precisionAimGameActivity, textView2, 2))
                        .start();
                return;
            case 4:
                // The target must be a Context that Glide can bind the request to.
                Glide.with((Context) target).load(Integer.valueOf(R.drawable.camerasdk_pic_loading)).into(((DescriptionPicViewHolder) argument).imageView);
                return;
            default:
                List list = (List) argument;
                UpdatePictureTemplateActivity updatePictureTemplateActivity = (UpdatePictureTemplateActivity) target;
                int value3 = UpdatePictureTemplateActivity.DEFAULT_VALUE;
                // The loading dialog is closed on both the success and the empty path.
                updatePictureTemplateActivity.loadingHelper.dismissDialog();
                if (!list.isEmpty()) {
                    // Prepend a custom-template entry to the first "hot" category
                    for (int i = 0; i < list.size(); i++) {
                        if ("热门".equals(((UpdatePictureBean) list.get(i)).getType())) {
                            ((UpdatePictureBean) list.get(i)).getList().add(0, new UpdatePictureBean.Item("", "", "", "自定义模板", -1, AppState.countdown, false, false, 896, 1194));
                            break;
                        }
                    }
                    // The activity and the title adapter share the same list, so later changes to
                    // one are seen by the other.
                    updatePictureTemplateActivity.beans = list;
                    TitleAdapter titleAdapter = updatePictureTemplateActivity.titleAdapter;
                    titleAdapter.categories = list;
                    // Resets the selection and pending scroll to the first category and clears
                    // loaded before the full refresh.
                    titleAdapter.selectedPosition = 0;
                    titleAdapter.pendingScrollPosition = 0;
                    titleAdapter.loaded = false;
                    titleAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // An empty result shows a toast and closes the screen, because there is
                    // nothing to display.
                    ToastHelper.showToast("模板加载失败~");
                    updatePictureTemplateActivity.finish();
                    return;
                }
        }
    }
}

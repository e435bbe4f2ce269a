/*
 * Routes one click to one of six unrelated handlers, picked by the integer action fixed at
 * construction. The two untyped objects are cast to whatever that branch expects. Across the
 * branches it marks a difficulty option, saves a confirmed formula difficulty, leaves the
 * chimpanzee test, selects a family photo option, opens a template preview, or applies a
 * time-memory background colour. Most branches reach into another object's public fields and
 * change them directly, so those fields are shared state with the owning screens.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.mvp.GameView;
import app.brain.view.StringCallbackF;
import app.adapter2.ColorPickerAdapter;
import app.family.ui.PhotoCallbackForwarder;
import app.memory.TimeMemoryCallback;
import app.task.FormulaDifficultyPresenter;
import app.task.HomeDataUtils;
import app.task.StatePresenter;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.family.FamilyOptionAdapter;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoMakeActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.activity.repair.update.TemplateActivityListener;
import com.obvetro.retouch.activity.repair.update.TemplateAdapter;
import com.obvetro.retouch.activity.repair.update.UpdatePictureTemplateActivity;
import com.obvetro.retouch.model.UpdatePictureBean;

public final class ActionClickListener3
        implements View.OnClickListener {
    /**
     * Codes 0 to 4 each have their own branch. Any other value falls to the colour-picker branch.
     */
    public final int action;
    /**
     * Untyped on purpose of the switch: passing objects of the wrong type only fails, as a
     * ClassCastException, when the click happens.
     */
    public final Object first;
    public final Object second;

    public ActionClickListener3(
            int action,
            Object first,
            Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Marks code 3 as the working choice and re-highlights the options in the dialog
                // view. The dialog stays open and nothing is saved here.
                final DontTapWhiteDifficultyActivity activity = (DontTapWhiteDifficultyActivity) this.first;
                final View dialogView = (View) this.second;
                activity.difficulty = 3;
                DontTapWhiteDifficultyActivity.updateDifficultySelection(dialogView, 3);
                break;
            }
            case 1: {
                final FormulaDecompositionDifficultyActivity activity = (FormulaDecompositionDifficultyActivity) this.first;
                final Dialog dialog = (Dialog) this.second;
                int DEFAULT_DIFFICULTY = FormulaDecompositionDifficultyActivity.DEFAULT_DIFFICULTY;
                FormulaDifficultyPresenter presenter = (FormulaDifficultyPresenter) activity.presenter;
                // The activity's working choice is copied into the presenter first, so that the
                // saved code and the title both come from the confirmed value.
                presenter.difficulty = activity.difficulty;
                SharedPreferences prefs = presenter
                        .getContext()
                        .getSharedPreferences("FormulaDecompositionPrefs", Context.MODE_PRIVATE);
                // The saved value is the string code from HomeDataUtils, not the int. apply()
                // writes to disk in the background.
                prefs.edit()
                        .putString("difficulty", HomeDataUtils.getDifficultyCode(presenter.difficulty))
                        .apply();
                GameView gameView = presenter.view;
                // If no view is attached, the title update is skipped, but the preference has
                // already been saved.
                if (gameView != null) {
                    String levelTitle = HomeDataUtils.getLevelTitle(presenter.difficulty);
                    ((StringCallbackF) gameView).onStringF(levelTitle);
                }
                dialog.dismiss();
                break;
            }
            case 2: {
                final ChimpanzeeTestGameActivity activity = (ChimpanzeeTestGameActivity) this.first;
                final Dialog dialog = (Dialog) this.second;
                int NONE = ChimpanzeeTestGameActivity.DEFAULT_STATE;
                // Dismisses the dialog and clears the presenter flag before finishing, so the flag
                // is already false when the activity closes.
                dialog.dismiss();
                ((StatePresenter) activity.presenter).flag = false;
                activity.finish();
                break;
            }
            case 3: {
                final FamilyOptionAdapter adapter = (FamilyOptionAdapter) this.first;
                final FamilyOptionAdapter.OptionViewHolder holder = (FamilyOptionAdapter.OptionViewHolder) this.second;
                // getAdapterPosition can return -1 for a holder that is being removed. The range
                // check drops such stale clicks.
                int position = holder.getAdapterPosition();
                if (position >= 0 && position < adapter.options.size()) {
                    int previousIndex = adapter.selectedIndex;
                    adapter.selectedIndex = position;
                    // Both rows are redrawn only when the selection really moved. Tapping the
                    // selected row changes nothing visible.
                    if (previousIndex != position) {
                        adapter.notifyItemChanged(previousIndex);
                        adapter.notifyItemChanged(position);
                    }
                    if (adapter.optionListener != null) {
                        FamilyPhotoMakeActivity activity = ((PhotoCallbackForwarder) adapter.optionListener).activity;
                        // Stores the chosen option index for the activity's current slot. An
                        // out-of-range slot is ignored rather than written.
                        if (activity.currentSlot >= 0 && activity.currentSlot < activity.tabSelections.length) {
                            activity.tabSelections[activity.currentSlot] = position;
                        }
                    }
                }
                break;
            }
            case 4: {
                final TemplateAdapter adapter = (TemplateAdapter) this.first;
                final UpdatePictureBean.Item item = (UpdatePictureBean.Item) this.second;
                TemplateAdapter.TemplateCallback callback = adapter.callback;
                // With no callback registered, the click does nothing.
                if (callback != null) {
                    UpdatePictureTemplateActivity activity = ((TemplateActivityListener) callback).activity;
                    UpdatePictureTemplateActivity.openSwipePreview(activity, item);
                }
                break;
            }
            default: {
                // Any action other than 0 to 4 ends up here, so the objects must be a
                // ColorPickerAdapter and a ColorItem.
                final ColorPickerAdapter adapter = (ColorPickerAdapter) this.first;
                final ColorPickerAdapter.ColorItem item = (ColorPickerAdapter.ColorItem) this.second;
                // With no listener, the colour is neither applied nor saved.
                if (adapter.listener != null) {
                    String colorKey = item.key;
                    TimeMemoryActivity activity = ((TimeMemoryCallback) adapter.listener).activity;
                    // The colour key is stored, applied and reflected in the picker. Then the
                    // picker is hidden and the key saved under
                    // "time_memory_bg_color".
                    activity.backgroundColor = colorKey;
                    activity.applyBackgroundColor(colorKey);
                    activity.refreshColorSelection(colorKey);
                    activity.colorPickerCard.setVisibility(View.GONE);
                    SharedPrefsHelper.putValue(colorKey, "time_memory_bg_color");
                }
                break;
            }
        }
    }
}

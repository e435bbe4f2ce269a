/*
 * Handles clicks for a mix of screens and adapters, choosing the behaviour by the action code
 * passed first to the constructor. The action is applied to a target and a payload whose types
 * depend on that code. The cases cover a difficulty choice, closing a dialog before resetting a
 * presenter, selecting a tab from a view holder, opening the picture swipe screen for a template
 * item, and closing a share sheet before sharing.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.task.RandomPromptPage;

import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity;
import com.obvetro.retouch.activity.repair.family.FamilyTabAdapter;
import com.obvetro.retouch.activity.repair.interest.InterestPictureSwipeActivity;
import com.obvetro.retouch.activity.repair.interest.InterestPictureTemplateActivity;
import com.obvetro.retouch.activity.repair.interest.InterestTemplateAdapter;
import com.obvetro.retouch.activity.repair.interest.TemplateAdapterCallback;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;
import com.obvetro.retouch.model.InterestBean;

import java.io.Serializable;

public final class MultiClickListener implements View.OnClickListener {

    public final Object target;
    public final Object payload;
    public final int action;

    /**
     * Unlike the other listeners in this package, the action comes first here, then the target and
     * payload.
     */
    public MultiClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ChimpanzeeTestDifficultyActivity activity = (ChimpanzeeTestDifficultyActivity) target;
                activity.difficulty = 1;
                ChimpanzeeTestDifficultyActivity.updateDifficultySelection((View) payload, 1);
                break;
            }
            case 1: {
                ReactionTimeGameActivity activity = (ReactionTimeGameActivity) target;
                Dialog dlg = (Dialog) payload;
                dlg.dismiss();
                ((RandomPromptPage) activity.presenter).reset();
                break;
            }
            case 2: {
                FamilyTabAdapter adapter = (FamilyTabAdapter) target;
                FamilyTabAdapter.TabViewHolder holder = (FamilyTabAdapter.TabViewHolder) payload;
                // The position is read at click time. getAdapterPosition can return
                // RecyclerView.NO_POSITION (-1) while the item is being removed or laid out, and
                // that value is passed to selectTab unchanged.
                adapter.selectTab(holder.getAdapterPosition());
                break;
            }
            case 3: {
                InterestTemplateAdapter adapter = (InterestTemplateAdapter) target;
                InterestBean.Item item = (InterestBean.Item) payload;
                InterestTemplateAdapter.TemplateSelectListener listener = adapter.listener;
                // Without a registered listener the click does nothing. The listener is cast to
                // TemplateAdapterCallback to reach the activity that owns the item list.
                if (listener != null) {
                    InterestPictureTemplateActivity act = ((TemplateAdapterCallback) listener).activity;
                    int index = act.items.indexOf(item);
                    // indexOf uses equals. With items [a, b, c], a click on c opens at 2, and an
                    // item not in the list opens at 0.
                    if (index == -1) index = 0;
                    String type = "";
                    for (InterestBean bean : act.interestBeans) {
                        // The category type comes from the first bean whose items contain the
                        // clicked item, and stays empty when none does.
                        if (bean.getItems().contains(item)) {
                            type = bean.getType();
                            break;
                        }
                    }
                    Intent intent = new Intent(act, InterestPictureSwipeActivity.class);
                    // The list is cast to Serializable for the extra, so act.items must be a
                    // serializable list or the cast throws.
                    intent.putExtra("extra_item_list", (Serializable) act.items);
                    intent.putExtra("extra_position", index);
                    intent.putExtra("extra_mode_info", act.modeInfo);
                    intent.putExtra("extra_category_type", type);
                    act.startActivity(intent);
                    break;
                }
                break;
            }
            default: {
                TimeMemoryPreviewActivity activity = (TimeMemoryPreviewActivity) target;
                BottomSheetDialog dlg = (BottomSheetDialog) payload;
                dlg.dismiss();
                activity.shareToWeChat(1);
                break;
            }
        }
    }
}

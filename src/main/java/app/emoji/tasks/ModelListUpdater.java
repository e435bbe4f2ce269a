/*
 * Loads a fresh template list into the activity's styleAdapter, then applies the activity's
 * initialTemplate as the selection. The adapter's models list is replaced, selectedPosition is
 * recomputed and the list is redrawn. setTemplate on the activity may then be called twice, first
 * with a default pick and then with the initial template, so the later call decides the template
 * in use.
 */
package app.emoji.tasks;

import com.obvetro.retouch.activity.repair.emoji.EmojiMakeActivity;
import com.obvetro.retouch.activity.repair.emoji.TemplateAdapter;
import com.obvetro.retouch.model.AIModel;

import java.util.ArrayList;
import java.util.List;

public final class ModelListUpdater implements Runnable {
    public final EmojiMakeActivity activity;
    public final List<AIModel> models;

    public ModelListUpdater(EmojiMakeActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.models = arrayList;
    }

    @Override
    public final void run() {
        EmojiMakeActivity emojiMakeActivity = this.activity;
        TemplateAdapter templateAdapter = emojiMakeActivity.styleAdapter;
        List<AIModel> list = this.models;
        ArrayList<AIModel> arrayList = templateAdapter.models;
        arrayList.clear();
        // A null list leaves the adapter empty, which makes selectedPosition -1 below.
        if (list != null) {
            arrayList.addAll(list);
        }
        // The previous selectedModel keeps its place if it is still in the new list; otherwise the
        // selection falls back to the first item, or to -1 for an empty list.
        int iIndexOfModel = templateAdapter.indexOfModel(templateAdapter.selectedModel);
        templateAdapter.selectedPosition = iIndexOfModel;
        if (iIndexOfModel < 0) {
            templateAdapter.selectedPosition = arrayList.isEmpty() ? -1 : 0;
        }
        templateAdapter.notifyDataSetChanged();
        int i = templateAdapter.selectedPosition;
        // The default pick is pushed only when no model was chosen before, and the listener must
        // be an EmojiMakeActivity for the cast to hold.
        if (i >= 0 && templateAdapter.listener != null && templateAdapter.selectedModel == null) {
            AIModel aIModel = arrayList.get(i);
            EmojiMakeActivity emojiMakeActivity2 = (EmojiMakeActivity) templateAdapter.listener;
            emojiMakeActivity2.setTemplate(aIModel);
        }
        TemplateAdapter templateAdapter2 = emojiMakeActivity.styleAdapter;
        AIModel aIModel2 = emojiMakeActivity.initialTemplate;
        // Example: list A, B, C with no selectedModel and initialTemplate B gives setTemplate(A)
        // above, then selectedPosition 1 and setTemplate(B) here.
        templateAdapter2.selectedModel = aIModel2;
        int iIndexOfModel2 = templateAdapter2.indexOfModel(aIModel2);
        TemplateAdapter.TemplateSelectListener templateSelectListener = templateAdapter2.listener;
        if (iIndexOfModel2 >= 0) {
            templateAdapter2.selectedPosition = iIndexOfModel2;
            templateAdapter2.notifyDataSetChanged();
            if (templateSelectListener != null) {
                AIModel aIModel3 = templateAdapter2.models.get(templateAdapter2.selectedPosition);
                EmojiMakeActivity emojiMakeActivity3 = (EmojiMakeActivity) templateSelectListener;
                emojiMakeActivity3.setTemplate(aIModel3);
                return;
            }
            return;
        }
        // An initialTemplate not found in the list is still passed to setTemplate, while
        // selectedPosition keeps the value computed above.
        if (templateSelectListener == null || aIModel2 == null) {
            return;
        }
        EmojiMakeActivity emojiMakeActivity4 = (EmojiMakeActivity) templateSelectListener;
        emojiMakeActivity4.setTemplate(aIModel2);
    }
}

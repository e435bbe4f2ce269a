/*
 * Title tab listener that swaps the shared sexAdapter between the host's female, male and couple
 * model lists. Each switch also sets the adapter's gender tag and resets selectedIndex to -1. It
 * then calls notifyDataSetChanged, so the list is rebound to the new data.
 */
package app.task;

import app.editor.tabs.CopyAIModelAdapter;
import app.editor.tabs.TitleAdapter2;

public final class GenderOptionListener implements TitleAdapter2.TitleSelectListener {

    public final AllPicEditPanel host;

    public GenderOptionListener(AllPicEditPanel allPicEditPanel) {
        this.host = allPicEditPanel;
    }

    @Override
    public final void onTitleSelected(int index) {
        AllPicEditPanel allPicEditPanel = this.host;
        // Index 0 selects the female list and index 1 the male list.
        if (index == 0) {
            CopyAIModelAdapter copyAIModelAdapter = allPicEditPanel.sexAdapter;
            copyAIModelAdapter.models = allPicEditPanel.femaleModels;
            copyAIModelAdapter.gender = "female";
            copyAIModelAdapter.selectedIndex = -1;
            copyAIModelAdapter.notifyDataSetChanged();
            return;
        }
        if (index == 1) {
            CopyAIModelAdapter copyAIModelAdapter2 = allPicEditPanel.sexAdapter;
            copyAIModelAdapter2.models = allPicEditPanel.maleModels;
            copyAIModelAdapter2.gender = "male";
            copyAIModelAdapter2.selectedIndex = -1;
            copyAIModelAdapter2.notifyDataSetChanged();
            return;
        }
        // Any index other than 0 or 1, negative ones included, falls through to the couple list
        // with gender "lovers".
        CopyAIModelAdapter copyAIModelAdapter3 = allPicEditPanel.sexAdapter;
        copyAIModelAdapter3.models = allPicEditPanel.coupleModels;
        copyAIModelAdapter3.gender = "lovers";
        copyAIModelAdapter3.selectedIndex = -1;
        copyAIModelAdapter3.notifyDataSetChanged();
    }
}

/*
 * Switches the cartoon adapter between the panel's two model lists when a title tab is picked:
 * position 0 shows cartoonModels as female, and any other position shows cartoonSubModels as male.
 * Each switch clears the selection to -1 and refreshes the whole list.
 */
package app.task;

import app.editor.tabs.TitleAdapter2;

public final class GenderTabListener implements TitleAdapter2.TitleSelectListener {
    public final AllPicEditPanel editPanel;

    public GenderTabListener(AllPicEditPanel allpiceditpanel) {
        editPanel = allpiceditpanel;
    }

    @Override
    public final void onTitleSelected(int position) {
        AllPicEditPanel panel = editPanel;
        if (position == 0) {
            panel.cartoonAdapter.models = panel.cartoonModels;
            panel.cartoonAdapter.gender = "female";
            panel.cartoonAdapter.selectedIndex = -1;
            panel.cartoonAdapter.notifyDataSetChanged();
        } else {
            panel.cartoonAdapter.models = panel.cartoonSubModels;
            panel.cartoonAdapter.gender = "male";
            panel.cartoonAdapter.selectedIndex = -1;
            panel.cartoonAdapter.notifyDataSetChanged();
        }
    }
}

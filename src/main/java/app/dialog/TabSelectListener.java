/*
 * Click handler for one tab in LibraryDialog. Selecting a different tab smoothly scrolls the tab
 * list to it and updates selectedTab. It then rebuilds selectedDetails from the details whose
 * anime label id matches that tab's id and refreshes both adapters.
 */
package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.ui.CenterLayoutManager;

public final class TabSelectListener implements View.OnClickListener {
    public final LibraryDialog.TabHolder owner;
    public final int position;

    public TabSelectListener(LibraryDialog.TabHolder tabHolder, int position) {
        this.owner = tabHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        LibraryDialog.TabHolder tabHolder = this.owner;
        LibraryDialog libraryDialog = tabHolder.parent;
        int selectedPosition = libraryDialog.selectedTab;
        int tabPosition = this.position;
        // Tapping the tab that is already selected does nothing.
        if (selectedPosition != tabPosition) {
            CenterLayoutManager centerLayoutManager = libraryDialog.tabLayoutManager;
            RecyclerView recyclerView = libraryDialog.tabList;
            centerLayoutManager.getClass();
            // fromPosition and toPosition are static, so every CenterLayoutManager shares them.
            // They are set to the old and new tab just before the scroll.
            CenterLayoutManager.fromPosition = selectedPosition;
            CenterLayoutManager.toPosition = tabPosition;
            centerLayoutManager.smoothScrollToPosition(recyclerView, tabPosition);
            LibraryDialog libraryDialog2 = tabHolder.parent;
            libraryDialog2.selectedTab = tabPosition;
            tabHolder.notifyDataSetChanged();
            // If tab 1 has id 7, only details with label id 7 are kept, in their original order.
            libraryDialog2.selectedDetails.clear();
            for (int i = 0; i < libraryDialog2.details.size(); i++) {
                if (libraryDialog2.details.get(i).getAnime_label_id() == libraryDialog2.tabs.get(tabPosition).getId()) {
                    libraryDialog2.selectedDetails.add(libraryDialog2.details.get(i));
                }
            }
            libraryDialog2.detailsAdapter.notifyDataSetChanged();
        }
    }
}

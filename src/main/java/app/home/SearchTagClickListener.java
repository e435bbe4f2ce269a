/*
 * When a history tag is tapped, puts its keyword into the search input and runs the search for it.
 */
package app.home;

import com.obvetro.retouch.activity.repair.chat.flow.FlowLayout;
import com.obvetro.retouch.activity.repair.search.SearchActivity;

/**
 * 标签点击监听器
 */
public final class SearchTagClickListener implements FlowLayout.FlowSelectListener {
    public final SearchActivity activity;

    public SearchTagClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        // The position indexes historyItems and the item is cast to String; an empty keyword
        // leaves the input and results unchanged.
        String selectedKeyword = (String) activity.historyItems.get(position);
        if (!selectedKeyword.isEmpty()) {
            activity.searchInput.setText(selectedKeyword);
            SearchActivity.filterFunctions(activity, selectedKeyword);
        }
    }
}

/*
 * On the keyboard's search action, runs the search with the typed text. If the input is empty, it
 * fills in the activity's default hint and searches for that.
 */
package app.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obvetro.retouch.activity.repair.search.SearchActivity;

/**
 * 搜索框回车键监听器
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = activity.searchInput.getText().toString();
            // Unlike the text watchers, this test does not trim, so input of only spaces is
            // searched as typed.
            if (!query.isEmpty()) {
                SearchActivity.filterFunctions(activity, query);
            } else {
                String placeholder = activity.defaultHint;
                // When the default hint is also empty, the search action does nothing.
                if (!placeholder.isEmpty()) {
                    activity.searchInput.setText(placeholder);
                    SearchActivity.filterFunctions(activity, placeholder);
                }
            }
        }
        // Returning false leaves the action unconsumed, so the system's default handling still
        // runs.
        return false;
    }
}

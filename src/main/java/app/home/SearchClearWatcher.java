/*
 * Shows the clear button while the search input holds non-blank text and hides it otherwise.
 */
package app.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obvetro.retouch.activity.repair.search.SearchActivity;

/**
 * 搜索框清除按钮 TextWatcher
 */
public final class SearchClearWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchClearWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the same trimmed test as the search button, so both controls switch together.
        if (!s.toString().trim().isEmpty()) {
            activity.closeButton.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the button's space instead of only hiding it.
            activity.closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}

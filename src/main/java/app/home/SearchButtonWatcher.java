/*
 * Enables the search start button only while the input holds non-blank text. It swaps the button's
 * background between the enabled and disabled drawables on each change.
 */
package app.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.search.SearchActivity;

public final class SearchButtonWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchButtonWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes input such as three spaces count as empty, so the button stays disabled.
        if (!s.toString().trim().isEmpty()) {
            activity.startLayout.setBackgroundResource(R.drawable.corner_bg_login);
            activity.startLayout.setEnabled(true);
        } else {
            activity.startLayout.setBackgroundResource(R.drawable.btn_extend_video_off_bg);
            activity.startLayout.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}

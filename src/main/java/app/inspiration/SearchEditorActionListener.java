/*
 * Listens for the keyboard's search action on the TorvaRa inspiration search box. It only checks
 * whether the text is non-empty, and it starts no search.
 */
package app.inspiration;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obvetro.retouch.activity.repair.inspiration.TorvaRaInspirationActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final TorvaRaInspirationActivity activity;

    public SearchEditorActionListener(TorvaRaInspirationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            TorvaRaInspirationActivity activity = this.activity;
            if (!activity.searchEdit.getText().toString().isEmpty()) {
                // Nothing is done with a non-empty query here
            }
        }
        // False is returned for every action, so the editor's default handling still runs.
        return false;
    }
}

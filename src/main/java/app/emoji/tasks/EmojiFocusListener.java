/*
 * Reacts to focus changes in an EmojiMakeActivity view: gaining focus schedules an
 * IndexedViewActionRunnable, built with the activity and the value 2, on the scroll content after
 * 250 ms.
 */
package app.emoji.tasks;

import android.view.View;

import com.obvetro.retouch.activity.repair.emoji.EmojiMakeActivity;

import app.brain.callbacks2.IndexedViewActionRunnable;

public final class EmojiFocusListener implements View.OnFocusChangeListener {
    public final EmojiMakeActivity activity;

    public EmojiFocusListener(EmojiMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        EmojiMakeActivity emojiMakeActivity = this.activity;
        // Losing focus only reads the static tipUrl and the activity's class, so nothing is
        // scheduled or changed.
        if (!hasFocus) {
            String tipUrl = EmojiMakeActivity.tipUrl;
            emojiMakeActivity.getClass();
            return;
        }
        emojiMakeActivity.scrollContent.postDelayed(new IndexedViewActionRunnable(emojiMakeActivity, 2), 250L);
    }
}

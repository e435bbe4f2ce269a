/*
 * Presenter whose only real work is a static helper that pastes clipboard text into an EditText;
 * its onEnter hook does nothing.
 */
package app.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import app.mvp.BasePresenter;

public final class ClipboardPaster extends BasePresenter {
    // Appends the first clipboard item's text to the field's current text
    public static void pasteClipboard(EditText editText, Context context) {
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();

        // A missing clip or a clip with no items leaves the field untouched; only item 0 is read
        // and any further items are ignored.
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();

            // getText is null for items that carry no text, such as a URI or intent, so those
            // items are skipped.
            if (text != null) {
                String currentText = editText.getText().toString();
                // The text is rebuilt as old plus pasted, so the paste lands at the end whatever
                // the cursor position is.
                editText.setText(currentText + text);
            }
        }
    }

    @Override
    public final void onEnter() {
    }
}

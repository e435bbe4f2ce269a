/*
 * Timer task that asks the input method service to show the soft keyboard for one EditText.
 */
package app.core;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

public final class ShowKeyboardTask extends TimerTask {
    public final EditText editText;

    public ShowKeyboardTask(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) editText
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests an ordinary show, neither implicit nor forced.
        imm.showSoftInput(editText, 0);
    }
}

/*
 * Opens the soft keyboard on the prompt field and places the cursor after the last character, for
 * example at index 3 when the text is "abc".
 */
package app.prilatec;

import app.util.DeviceUtils;

import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicRadioActivity;

/**
 * 键盘显示任务。
 */
public final class ShowKeyboardTask implements Runnable {

    public final PrilaTecSelectPicRadioActivity activity;

    public ShowKeyboardTask(PrilaTecSelectPicRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DeviceUtils.showKeyboard(activity.promptEdit);
        activity.promptEdit.setSelection(activity.promptEdit.getText().toString().length());
    }
}

/*
 * Updates the memory editor's character counter after every edit, showing the current length over
 * a fixed 100, such as 37/100.
 */
package app.memory;

import android.text.Editable;
import android.text.TextWatcher;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class TextCounterWatcher implements TextWatcher {

    // 外部类对象，指向所在memory页面
    public final TimeMemoryActivity activity;

    @Override // （没有用到的）当文本发生变化时的事件监听器
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // （没有用到的）在文本内容发生变化前的事件监听器
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The count is the raw Editable length, and the 100 is only displayed, not enforced here.
     */
    @Override // 文本发生变化后的事件监听器
    public final void afterTextChanged(Editable s) {
        // 在屏幕上显示当前已写内容的字数
        this.activity.textCountView.setText(s.length() + "/100");
    }

    public TextCounterWatcher(TimeMemoryActivity activity) {
        this.activity = activity;
    }
}

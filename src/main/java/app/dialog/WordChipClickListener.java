/*
 * Appends the clicked word, from the dialog's selectedDetails at this holder's position, to the
 * dialog's input field. When the field is empty, the word is appended as is. Otherwise a comma is
 * added in front unless the text already ends in an ASCII or full-width comma.
 */
package app.dialog;

import android.view.View;

/**
 * 词汇标签点击监听器
 *
 * <p>点击时把对应词汇附加到输入框末尾，必要时先补一个逗号分隔。
 */
public final class WordChipClickListener implements View.OnClickListener {

    public final LibraryDialog.WordHolder holder;
    public final int position;

    public WordChipClickListener(LibraryDialog.WordHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LibraryDialog d = holder.dialog;
        if (androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(d.input)) {
            d.input.append(d.selectedDetails.get(position).getShow_word());
        } else {
            String s = d.input.getText().toString();
            // For text longer than one character, a trailing "," or "，" skips the separator.
            // So "a，" becomes "a，word" and "a," becomes "a,word".
            if (s.length() > 1) {
                String lastChar = s.substring(s.length() - 1, s.length());
                if (lastChar.equals(",") || lastChar.equals("，")) {
                    d.input.append(d.selectedDetails.get(position).getShow_word());
                } else {
                    d.input.append("," + d.selectedDetails.get(position).getShow_word());
                }
            } else if (s.equals(",") || s.equals("，")) {
                d.input.append(d.selectedDetails.get(position).getShow_word());
            } else {
                d.input.append("," + d.selectedDetails.get(position).getShow_word());
            }
        }
    }
}

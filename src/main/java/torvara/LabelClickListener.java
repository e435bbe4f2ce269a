/*
 * Appends the tapped label from the popup's selected label group to the description text, adding a
 * comma separator unless the text is empty or already ends in punctuation.
 */
package torvara;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaLabelBean;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaPopup;
import com.obvetro.retouch.activity.repair.chat.flow.FlowLayout;

import java.util.List;

public final class LabelClickListener implements FlowLayout.FlowSelectListener {

    public final TorvaRaPopup owner;

    public LabelClickListener(TorvaRaPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelect(int index) {
        String text = owner.describeEdit.getText().toString();
        // Only the last character is tested: "smile." gets the label appended directly, while
        // "smile" becomes "smile,label".
        boolean isEndWithPunctuation = text == null || text.isEmpty() ||
                String.valueOf(text.charAt(text.length() - 1)).matches("[\\p{Punct}]");
        // selectedIndex picks the label group, and index picks the label within it.
        List<TorvaRaLabelBean> labels = owner.labels;
        if (isEndWithPunctuation) {
            owner.describeEdit.setText(owner.describeEdit.getText().toString() +
                    labels.get(owner.selectedIndex).getLabel().get(index));
        } else {
            owner.describeEdit.setText(owner.describeEdit.getText().toString() + "," +
                    labels.get(owner.selectedIndex).getLabel().get(index));
        }
    }
}

/*
 * Supplies each child TextView for a ViewSwitcher, styled bold, centered and dark grey.
 */
package app.dialog;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.util.DeviceUtils;

public final class TextViewFactory implements ViewSwitcher.ViewFactory {

    public final AiProgressDialog owner;

    public TextViewFactory(AiProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public View makeView() {
        // Uses the owner's dialog context, so owner.dialog must exist before the switcher asks for
        // views.
        TextView textView = new TextView(owner.dialog.getContext());
        // 15 dp is converted to pixels and set in PX units, so the size follows screen density but
        // ignores the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DeviceUtils.dpToPx(15));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(0xff222222);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}

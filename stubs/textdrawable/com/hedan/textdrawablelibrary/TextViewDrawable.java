// Stand-in for the TextViewDrawable library (not served): a TextView with compound drawables; layouts size the drawables with the standard attributes.
package com.hedan.textdrawablelibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewDrawable extends AppCompatTextView {

    public TextViewDrawable(Context context) {
        super(context);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

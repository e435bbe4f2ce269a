// Stand-in for the Imaging library's text dialog (not served): type a text, OK hands it to the callback as a white text sticker.
package me.kareluo.imaging;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import me.kareluo.imaging.core.IMGText;

public class IMGTextEditDialog extends Dialog {
    public final Callback callback;
    public EditText editText;

    public interface Callback {
        void onText(IMGText text);
    }

    public IMGTextEditDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds only a text field and an OK button; the library's dialog also offers a
        // row of text colours and a cancel action.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(getContext());
        layout.addView(editText);
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (!TextUtils.isEmpty(text) && callback != null) {
                    callback.onText(new IMGText(text, Color.WHITE));
                }
                dismiss();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        editText.setText("");
    }
}

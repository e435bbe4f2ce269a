/*
 * Full-screen dialog with a checkbox and an OK button, dimmed behind and not cancelled by touches
 * outside it. Its callback is the activity's ActivityDialogListener. Tapping OK dismisses the
 * dialog, which also fires the AgreeDismissListener. It then uses that listener's activity and
 * item to set selectTarget to 2 and show the media picker.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

import torvara.AgreeDismissListener;

public final class TorvaRaDialog extends Dialog implements View.OnClickListener {
	public final DialogCallback callback;
	public CheckBox checkBox;

	public interface DialogCallback {
	}

	public TorvaRaDialog(@NonNull Context context, TorvaRaActivity.ActivityDialogListener callback) {
		super(context);
		this.callback = callback;

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setContentView(R.layout.torvara_dialog);

		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		// A fully transparent background means only the layout's own shapes show over the dim.
		window.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
		checkBox = window.findViewById(R.id.check);
		Button btn_ok = window.findViewById(R.id.bt_ok);
		btn_ok.setOnClickListener(this);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is sized to the whole display, and a dimAmount of 0.83 darkens what lies
		// behind it by 83%.
		lp.width = DeviceUtils.getDisplayWidth(); //设置宽度
		lp.height = DeviceUtils.getDisplayHeight();// 设置高度
		lp.dimAmount = 0.83f; // 黑暗度
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false);

		setOnDismissListener(new AgreeDismissListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_ok) {
			// dismiss() also runs the AgreeDismissListener set in the constructor. selectTarget is
			// then set to 2 before the picker is shown.
			dismiss();
			// The cast holds because the constructor only accepts an ActivityDialogListener.
			TorvaRaActivity.ActivityDialogListener callback = (TorvaRaActivity.ActivityDialogListener) this.callback;
			callback.activity.selectTarget = 2;
			callback.activity.mediaPicker.show(callback.item);
		}
	}
}

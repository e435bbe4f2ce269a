/*
 * Collects a name and an identity number in a centred, dimmed dialog, and accepts them only when
 * both match fixed patterns. A valid submit stores true under B_HAS_AUTHENTICATION in shared
 * preferences, notifies the optional callback, shows a success toast and dismisses the dialog.
 * Invalid input only shows a toast and leaves the dialog open. The close icon dismisses without
 * saving anything.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;

import app.ai.state.ToastHelper;
import app.util.DeviceUtils;
import app.util.SharedPrefsHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AuthenticationDialog extends Dialog implements View.OnClickListener {
    public final AuthenticationCallback listener;
    public EditText nameInput;
    public EditText idInput;

    /**
     * Called once after a successful submit, after the flag has been saved.
     */
    public interface AuthenticationCallback {
        void onAuthenticationSubmitted();
    }

    public AuthenticationDialog(@NonNull Context context, AuthenticationCallback authenticationCallback) {
        super(context);
        this.listener = authenticationCallback;
        // Must run before setContentView, because the platform refuses window feature requests
        // once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_authentication);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);//设置在屏幕中间显示
        // The alpha byte of this color is zero, so the window background is transparent and only
        // the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 80% of the display width, e.g. 1080 px gives 864 px; the y of -100 then lifts
        // the dialog 100 px above centre.
        layoutParams.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
        layoutParams.dimAmount = 0.5F;
        layoutParams.y = -100;
        window.setAttributes(layoutParams);
        // Outside taps do not close it, so the close icon, back or a valid submit are the ways
        // out.
        this.setCanceledOnTouchOutside(false);

        findViewById(R.id.iv_close).setOnClickListener(this);
        nameInput = findViewById(R.id.et_name);
        idInput = findViewById(R.id.et_id);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }

        if (view.getId() == R.id.tv_start) {
            String name = nameInput.getText().toString();
            String id = idInput.getText().toString();
            Pattern patternk;
            Pattern pattern;
            boolean isMatch1 ;
            // Starts false so that an id of any length other than 15 or 18 falls through to the
            // invalid toast.
            boolean isMatch2 = false;
            Matcher matcher;
            String regStr;
            String regStr2;
            // The name must be 2 to 20 characters, each a Latin letter or a CJK ideograph in
            // U+4E00 to U+9FA5, so "Li" passes while "Li 2" fails on the space and the digit.
            if (!Pattern.compile("^[A-Za-z\\u4e00-\\u9fa5]{2,20}$").matcher(name).find()) {
                ToastHelper.showToast("请填写正确姓名");
            } else {
                if (id.length() == 15) {
                    // 15-character form: a nonzero first digit, five more digits, a two-digit
                    // year, month 01 to 12, a day matching 01 to 31 by digit pattern, then three
                    // digits.
                    regStr = "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$";
                    pattern = Pattern.compile(regStr);
                    matcher = pattern.matcher(id);
                    isMatch1 = matcher.find();
                    isMatch2 = isMatch1;
                } else if (id.length() == 18) {
                    // 18-character form: like the 15 form but with a four-digit year starting 18,
                    // 19, 2x or 3x, and a last character that is a digit or X or x.
                    regStr2 = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
                    patternk = Pattern.compile(regStr2);
                    Matcher matcher1 = patternk.matcher(id);
                    isMatch1 = matcher1.find();
                    isMatch2 = isMatch1;
                }
                if (!isMatch2) {
                    ToastHelper.showToast("请填写有效证件号");
                } else {
                    // Saved before the listener runs, so the listener already sees the flag as
                    // set.
                    SharedPrefsHelper.putValue(true, "B_HAS_AUTHENTICATION");
                    if (this.listener != null) {
                        this.listener.onAuthenticationSubmitted();
                    }
                    ToastHelper.showToast("提交成功");
                    dismiss();
                }
            }
        }

    }
}

/*
 * Builds a membership-rules dialog from a SellPackage. It shows a trial line, a price line phrased
 * by billing unit and duration, today's date beside the text from
 * NetworkUtil.formatDateAfterDays(7), and a panel sized to the screen. Callers show it through the
 * public dialog field. The iv_clone button or a touch outside closes it, and the attached
 * DismissListener does nothing on dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.SellPackage;

import app.push.job.NetworkUtil;
import app.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 会员规则弹窗
 */
public final class RuleDialog {

    public final Dialog dialog;

    public RuleDialog(Context activity, SellPackage sellPackage) {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DismissListener());
        Window win = dialog.getWindow();
        win.setContentView(R.layout.dialog_rule);
        win.setWindowAnimations(R.style.DialogWindowAnim);
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.findViewById(R.id.iv_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        TextView tv1 = (TextView) win.findViewById(R.id.tv1);
        // The trial line is built from getTrialAmount and getTrailDays.
        tv1.setText(sellPackage.getTrialAmount() + "元开启" + sellPackage.getTrailDays() + "天试用体验");
        TextView tv4 = (TextView) win.findViewById(R.id.tv4);
        // getUnit must not be null, or this throws NullPointerException. Matching ignores case, so
        // "year" also takes this branch.
        if (sellPackage.getUnit().equalsIgnoreCase("YEAR")) {
            // For YEAR, a duration of 1 gives "每年" plus the price; a duration of 3 gives "3年" plus
            // the price.
            if (sellPackage.getMonthDuration() == 1) {
                tv4.setText("每年" + sellPackage.getPayAmount() + "元畅享高级会员特权");
            } else {
                tv4.setText(sellPackage.getMonthDuration() + "年" + sellPackage.getPayAmount() + "元畅享高级会员特权");
            }

        } else if (sellPackage.getUnit().equalsIgnoreCase("DAY")) {
            // For DAY, a duration of 1 reads daily and 7 reads weekly. Any other count is shown as
            // days; for example, 30 gives "30天" plus the price.
            if (sellPackage.getMonthDuration() == 1) {
                tv4.setText("每天" + sellPackage.getPayAmount() + "元畅享高级会员特权");
            } else if (sellPackage.getMonthDuration() == 7) {
                tv4.setText("每周" + sellPackage.getPayAmount() + "元畅享高级会员特权");

            } else {
                tv4.setText(sellPackage.getMonthDuration() + "天" + sellPackage.getPayAmount() + "元畅享高级会员特权");
            }
        } else {
            // Any other unit is treated as months. A duration of 1 reads monthly, and a duration
            // divisible by 12, such as 12, reads yearly. Otherwise the price comes first; for
            // example, 6 months at 30 gives "30元/6月畅享高级会员特权".
            if (sellPackage.getMonthDuration() == 1) {
                tv4.setText("每月" + sellPackage.getPayAmount() + "元畅享高级会员特权");
            } else {

                if (sellPackage.getMonthDuration() % 12 == 0) {
                    tv4.setText("每年" + sellPackage.getPayAmount() + "元畅享高级会员特权");
                } else {
                    tv4.setText(sellPackage.getPayAmount() + "元/" + sellPackage.getMonthDuration() + "月畅享高级会员特权");
                }
            }
        }

        TextView tv_date1 = win.findViewById(R.id.tv_date1);
        TextView tv_date2 = win.findViewById(R.id.tv_date2);
        // Today's date uses the pattern yyyy.MM.dd with the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        tv_date1.setText(simpleDateFormat.format(Calendar.getInstance().getTime()));
        tv_date2.setText(NetworkUtil.formatDateAfterDays(7));

        ConstraintLayout ll_parent = win.findViewById(R.id.ll_parent);
        ViewGroup.LayoutParams layoutParams = ll_parent.getLayoutParams();
        // The panel takes 91% of the display width and 58% of its height, truncated to ints; for
        // example, a 1080 x 2340 display gives 982 x 1357.
        layoutParams.width = (int) (DeviceUtils.getDisplayWidth() * 0.91);
        layoutParams.height = (int) (DeviceUtils.getDisplayHeight() * 0.580);
    }
}

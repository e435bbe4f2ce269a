/*
 * Builds a help dialog whose title and up to seven hint lines are chosen by the type passed in,
 * then sizes its content to 91% of the display width. The dialog closes on a back press or an
 * outside touch, and the close icon dismisses it. Types 0 to 3 take their text from string
 * resources, while types 4 and 5 set literal Chinese text with an explicit size and colour. show
 * displays the dialog only if it is hidden and swallows any exception thrown while showing it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.obvetro.retouch.R;

import app.util.DeviceUtils;

public final class TorvaRaDialog {
    public final Dialog dialog;

    public TorvaRaDialog(Context context, int type) {
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);//点击外部可消失
        dialog.setCancelable(true);//按返回键可消失
        dialog.setOnDismissListener(new DismissListener());//dialog消失事件监听器

        // All the views below are looked up through the window after setContentView, so that call
        // must stay first.
        Window w = dialog.getWindow();
        w.setContentView(R.layout.dialog_torvara);//设置弹出框内容视图
        w.setWindowAnimations(R.style.DialogWindowAnim);//出现动画
        w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);//锁屏状态下显示
        // The translucent status flag lets the window draw behind a see-through status bar.
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The close icon dismisses the dialog, which also fires the dismiss listener set above.
        w.findViewById(R.id.iv_clone).setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        TextView mTvTitle = w.findViewById(R.id.tv_title);
        TextView mTvTitle2 = w.findViewById(R.id.tv_title2);
        TextViewDrawable mTvHint1 = w.findViewById(R.id.tv_hint1);
        TextViewDrawable mTvHint2 = w.findViewById(R.id.tv_hint2);
        TextViewDrawable mTvHint3 = w.findViewById(R.id.tv_hint3);
        TextViewDrawable mTvHint4 = w.findViewById(R.id.tv_hint4);
        TextViewDrawable mTvHint5 = w.findViewById(R.id.tv_hint5);
        TextViewDrawable mTvHint6 = w.findViewById(R.id.tv_hint6);
        TextViewDrawable mTvHint7 = w.findViewById(R.id.tv_hint7);

        // Every case sets the visibility of all nine views explicitly, so none keeps the layout's
        // default. A type outside 0 to 5 skips the switch and leaves visibility and text as the
        // layout file defines them.
        switch (type) {
            // Type 0 shows the title plus the first four hints, all from resources.
            case 0:
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle2.setVisibility(View.GONE);
                mTvHint1.setVisibility(View.VISIBLE);
                mTvHint2.setVisibility(View.VISIBLE);
                mTvHint3.setVisibility(View.VISIBLE);
                mTvHint4.setVisibility(View.VISIBLE);
                mTvHint5.setVisibility(View.GONE);
                mTvHint6.setVisibility(View.GONE);
                mTvHint7.setVisibility(View.GONE);

                mTvTitle.setText(R.string.ai_motion_wenhao_title);
                mTvHint1.setText(R.string.ai_motion_wenhao_text_hint1);
                mTvHint2.setText(R.string.ai_motion_wenhao_text_hint2);
                mTvHint3.setText(R.string.ai_motion_wenhao_text_hint3);
                mTvHint4.setText(R.string.ai_motion_wenhao_text_hint4);
                break;
            // Type 1 shows only the title, with no hint lines.
            case 1:
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle2.setVisibility(View.GONE);
                mTvHint1.setVisibility(View.GONE);
                mTvHint2.setVisibility(View.GONE);
                mTvHint3.setVisibility(View.GONE);
                mTvHint4.setVisibility(View.GONE);
                mTvHint5.setVisibility(View.GONE);
                mTvHint6.setVisibility(View.GONE);
                mTvHint7.setVisibility(View.GONE);

                mTvTitle.setText(R.string.ai_motion_wenhao_pic_title);
                break;
            // Type 2 shows the title plus all seven hints and is the only case that shows hints 6
            // and 7.
            case 2:
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle2.setVisibility(View.GONE);
                mTvHint1.setVisibility(View.VISIBLE);
                mTvHint2.setVisibility(View.VISIBLE);
                mTvHint3.setVisibility(View.VISIBLE);
                mTvHint4.setVisibility(View.VISIBLE);
                mTvHint5.setVisibility(View.VISIBLE);
                mTvHint6.setVisibility(View.VISIBLE);
                mTvHint7.setVisibility(View.VISIBLE);

                mTvTitle.setText(R.string.ai_motion_wenhao_more_title);
                mTvHint1.setText(R.string.ai_motion_wenhao_more_hint1);
                mTvHint2.setText(R.string.ai_motion_wenhao_more_hint2);
                mTvHint3.setText(R.string.ai_motion_wenhao_more_hint3);
                mTvHint4.setText(R.string.ai_motion_wenhao_more_hint4);
                mTvHint5.setText(R.string.ai_motion_wenhao_more_hint5);
                mTvHint6.setText(R.string.ai_motion_wenhao_more_hint6);
                mTvHint7.setText(R.string.ai_motion_wenhao_more_hint7);
                break;
            // Type 3 shows only the title, like type 1, but with a different string and a larger
            // font.
            case 3:
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle2.setVisibility(View.GONE);
                mTvHint1.setVisibility(View.GONE);
                mTvHint2.setVisibility(View.GONE);
                mTvHint3.setVisibility(View.GONE);
                mTvHint4.setVisibility(View.GONE);
                mTvHint5.setVisibility(View.GONE);
                mTvHint6.setVisibility(View.GONE);
                mTvHint7.setVisibility(View.GONE);

                mTvTitle.setText(R.string.restore_motion_wenhao_pic_title);
                // The one-argument setTextSize takes scaled pixels, so this is 25sp; every other
                // case keeps the layout's title size.
                mTvTitle.setTextSize(25f);
                break;
            // Type 4 has no title and five hint lines with literal text instead of string
            // resources, so these lines are the same in every locale.
            case 4:
                mTvTitle.setVisibility(View.GONE);
                mTvTitle2.setVisibility(View.GONE);
                mTvHint1.setVisibility(View.VISIBLE);
                mTvHint2.setVisibility(View.VISIBLE);
                mTvHint3.setVisibility(View.VISIBLE);
                mTvHint4.setVisibility(View.VISIBLE);
                mTvHint5.setVisibility(View.VISIBLE);
                mTvHint6.setVisibility(View.GONE);
                mTvHint7.setVisibility(View.GONE);

                mTvHint1.setText("描述的语言请尽量符合上传图片画面氛围和动作延续；");
                mTvHint2.setText("尽量使用简单词语和句子结构，避免使用过于复杂的语言；");
                mTvHint3.setText("运动符合物理规律，尽量用图片中可能发生的运动描述；");
                mTvHint4.setText("描述与图片相差较大，可能会引起镜头切换；");
                mTvHint5.setText("AI生成具有不确定性，如效果不满意，可修改描述词重新生成。");

                // Size and colour are set here for the literal-text hints only; the resource-based
                // cases keep whatever styling the layout gives the hints.
                mTvHint1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                mTvHint2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                mTvHint3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                mTvHint4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                mTvHint5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                mTvHint1.setTextColor(Color.BLACK);
                mTvHint2.setTextColor(Color.BLACK);
                mTvHint3.setTextColor(Color.BLACK);
                mTvHint4.setTextColor(Color.BLACK);
                mTvHint5.setTextColor(Color.BLACK);
                break;
            // Type 5 has no title and three literal hint lines, styled the same way as type 4.
            case 5:
                mTvTitle.setVisibility(View.GONE);
                mTvTitle2.setVisibility(View.GONE);
                mTvHint1.setVisibility(View.VISIBLE);
                mTvHint2.setVisibility(View.VISIBLE);
                mTvHint3.setVisibility(View.VISIBLE);
                mTvHint4.setVisibility(View.GONE);
                mTvHint5.setVisibility(View.GONE);
                mTvHint6.setVisibility(View.GONE);
                mTvHint7.setVisibility(View.GONE);

                mTvHint1.setText("风格叠加是基于基础模型上添加您想要的风格，可以生成多种画风、人物、服饰等，达到更好的融合效果，创作更多优质的画作。");
                mTvHint2.setText("您可以选择多款风格进行叠加创作，最多可以叠加6种风格。");
                mTvHint3.setText("在选择风格叠加时，我们已经帮您配置了叠加风格的权重。权重越大，风格应用比重就越大，叠加多个风格后，您可根据设想的图片效果来调节和平衡不同风格的比例。");

                mTvHint1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                mTvHint2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                mTvHint3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                mTvHint1.setTextColor(Color.BLACK);
                mTvHint2.setTextColor(Color.BLACK);
                mTvHint3.setTextColor(Color.BLACK);
                break;
        }

        ConstraintLayout ll_parent = w.findViewById(R.id.ll_parent);
        ViewGroup.LayoutParams lp = ll_parent.getLayoutParams();
        // Width is 91% of the display, truncated, so a 1080-pixel display gives 982. Height wraps
        // the visible lines, so it grows with the number of hints shown.
        lp.width = (int) (DeviceUtils.getDisplayWidth() * 0.91);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Calling this while the dialog is already up does nothing.
     */
    public final void show() {
        if (dialog != null) {
            try {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

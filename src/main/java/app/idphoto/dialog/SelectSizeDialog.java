/*
 * Builds a dialog showing every stored ID photo size in a three-row grid that scrolls sideways.
 * The grid is driven by a SizeSelectView helper, which receives the RecyclerView, the activity,
 * the size list and its own spacing decoration. A global-layout listener on the root is also built
 * from the helper. A tap on a size goes first to this dialog's listener, and then the dialog
 * closes.
 */
package app.idphoto.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.IDPhotoSize;

import app.util.DeviceUtils;
import app.util.ImageUtils2;
import app.util.SizeSelectView;
import app.util.WidthLayoutListener;

/**
 * 证件尺寸选择弹窗
 */
public final class SelectSizeDialog {

    public final Dialog dialog;
    /**
     * Notified with the tapped size before the dialog closes; null is allowed and then only the
     * closing happens.
     */
    public SizeSelectListener listener;

    public SelectSizeDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true); // 点击弹窗外部隐藏弹窗
        dialog.setCancelable(true); // 返回键（backKey）关闭dialog

        final Window win = dialog.getWindow();
        win.setContentView(R.layout.dialog_select_size);
        win.setWindowAnimations(R.style.DialogWindowAnim);

        WindowManager.LayoutParams params = win.getAttributes();
        // The dialog is 40dp narrower than the display in total.
        params.width = DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(40); // 设置弹窗宽度

        win.setAttributes(params);
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        LinearLayout parent = win.findViewById(R.id.ll_parent);
        RecyclerView rcv = win.findViewById(R.id.rcv);
        View vName = win.findViewById(R.id.v_idPhoto);

        SizeSelectView widgetPage = new SizeSelectView(); // 尺寸选框
        widgetPage.recyclerView = rcv;
        widgetPage.activity = activity;

        parent.setBackground(ImageUtils2.createRoundedDrawable(DeviceUtils.dpToPx(5), Color.WHITE));
        // 证件标题栏背景色
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
                0x00000000, 0x11000000, 0x44000000, 0x44000000, 0x11000000, 0x00000000, });
        // Colours run transparent, light, dark, dark, light, transparent from left to right, so
        // the title strip darkens toward the middle and fades out at both ends.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 图形为矩形
        vName.setBackground(gradientDrawable);

        widgetPage.sizes = IDPhotoSize.getAll();

        // The decoration is built as an inner instance of the helper and also stored on it, so the
        // helper holds the same object the RecyclerView uses.
        rcv.addItemDecoration(widgetPage.decoration = widgetPage.new GridSpacingDecoration());
        rcv.setHasFixedSize(true);   // 项目的大小不会影响RecyclerView的大小
        // With HORIZONTAL orientation, the span count 3 means three rows, and the list scrolls
        // sideways.
        rcv.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.HORIZONTAL, false));

        parent.getViewTreeObserver().addOnGlobalLayoutListener(new WidthLayoutListener(widgetPage, parent, rcv));

        widgetPage.listener = new SizeSelectView.OnSizeSelectedListener() {
            @Override
            public final void onSizeSelected(IDPhotoSize size) {
                // Forwarding happens before hide(), so the caller receives the size even though
                // the dialog is dismissed right after.
                if (listener != null) {
                    listener.onSizeSelected(size);
                }
                hide();
            }
        };

        TextView TvTitle = win.findViewById(R.id.tv_title);
        TvTitle.setTextSize(TypedValue.COMPLEX_UNIT_MM, 2.8f);
    }

    // 隐藏
    private void hide() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Any exception from showing the dialog is printed and swallowed rather than thrown to the
     * caller.
     */
    public final void show() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    // 证件尺寸点击事件
    public interface SizeSelectListener {
        void onSizeSelected(IDPhotoSize size);
    }

}

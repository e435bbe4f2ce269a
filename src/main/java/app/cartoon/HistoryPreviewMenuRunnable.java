/*
 * Same popup setup as HistoryMoreMenuRunnable, but for HistoryNewCartoonPreviewActivity. It
 * refills activity.items with the same four entries (types 40, 22, 3 and 13, each with
 * setIsPic(1)) and stores a new MoreFunctionPopup in activity.popup. The list is the activity's
 * own field, so the popup receives the same list object that a later run clears and refills.
 */
package app.cartoon;

import com.obvetro.retouch.activity.repair.cartoon.HistoryNewCartoonPreviewActivity;
import com.obvetro.retouch.model.MoreFunctionBean;

import app.dialog.MoreFunctionPopup;

import java.util.ArrayList;

public final class HistoryPreviewMenuRunnable implements Runnable {

    public final HistoryNewCartoonPreviewActivity activity;

    public HistoryPreviewMenuRunnable(HistoryNewCartoonPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int[] location = new int[2];
        activity.moreButton.getLocationOnScreen(location); // 获取更多按钮的屏幕坐标
        int y = activity.baseView.getHeight() - (location[1] + activity.moreButton.getHeight()); // 计算按钮底部到根视图底部的距离
        // This equals root height minus the button's screen top. For example, a 1920 root with the
        // button top at 1700 gives popUpY 220, whatever the button height.
        int popUpY = y + activity.moreButton.getHeight(); // 加上按钮高度得到弹窗位置

        ArrayList<MoreFunctionBean> items = activity.items; // 获取功能列表
        // Cleared before refilling, so each run yields exactly four entries.
        items.clear();

        MoreFunctionBean moreFunctionBean11 = new MoreFunctionBean();
        moreFunctionBean11.setType(40);
        moreFunctionBean11.setTitle("AI视频");
        moreFunctionBean11.setIsPic(1);
        items.add(moreFunctionBean11);

        // 消除笔
        MoreFunctionBean moreFunctionBean2 = new MoreFunctionBean();
        moreFunctionBean2.setType(22);
        moreFunctionBean2.setTitle("消除笔");
        moreFunctionBean2.setIsPic(1);
        items.add(moreFunctionBean2);

        MoreFunctionBean moreFunctionBean = new MoreFunctionBean();
        moreFunctionBean.setType(3);
        moreFunctionBean.setTitle("无损放大");
        moreFunctionBean.setIsPic(1);
        items.add(moreFunctionBean);

        MoreFunctionBean moreFunctionBean3 = new MoreFunctionBean();
        moreFunctionBean3.setType(13);
        moreFunctionBean3.setTitle("抠图换背景");
        moreFunctionBean3.setIsPic(1);
        items.add(moreFunctionBean3);


        // 确保弹出菜单项不为空
        if (items != null && !items.isEmpty()) {
            activity.popup = new MoreFunctionPopup(activity, activity, items, popUpY);
        }
    }
}

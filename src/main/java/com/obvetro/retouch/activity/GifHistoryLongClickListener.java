/*
 * Switches the GIF history screen into selection mode on a long press. It shows the bottom menu,
 * hides the back control, changes the header texts, empties the selection and refreshes the list.
 * Both paths return true, so the long press is always consumed.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import com.obvetro.retouch.R;

/** 长按监听器。 */
public final class GifHistoryLongClickListener implements View.OnLongClickListener {

  public final GifHistoryActivity.GifHistoryAdapter host;

  public GifHistoryLongClickListener(
      GifHistoryActivity.GifHistoryAdapter host) {
    this.host = host;
  }

  @Override
  public final boolean onLongClick(View v) {
    if (host.activity.menuLayout.getVisibility() == View.VISIBLE) {
      return true; // 菜单已显示，忽略长按
    }

    GifHistoryActivity activity = host.activity;

    // 1. 显示底部菜单，隐藏返回按钮
    activity.menuLayout.setVisibility(View.VISIBLE);
    activity.backLayout.setVisibility(View.GONE);

    // 2. 修改顶部文字
    activity.selectView.setText(R.string.recover_select_all);
    activity.subTitleView.setText(R.string.warning_cancel);

    // 3. 清除之前的选中状态
    activity.selectedGifs.clear();

    // 4. 刷新列表
    activity.adapter.notifyDataSetChanged();

    // 5. 更新删除按钮文本 & 可用状态
    activity.deleteView.setText(activity.getString(R.string.gif_his_del)
        + " ( " + activity.selectedGifs.size() + " )");
    // The selection was just cleared, so the label reads a count of 0 and delete stays disabled
    // until an item is selected.
    activity.deleteView.setEnabled(activity.selectedGifs.size() > 0);

    return true;
  }

}

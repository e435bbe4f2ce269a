/*
 * On click, returns RESULT_OK with is_click_complete set to true and the preview parameter, then
 * runs the activity's back handling to close the preview.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 预览页“完成”按钮监听器
 * 点击后把预览参数写回 Intent，标记为完成操作并带回结果，最后关闭预览页面
 */
public final class PreviewCompleteListener implements View.OnClickListener {

  public final BLPreviewActivity activity;

  public PreviewCompleteListener(BLPreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    // This flag is the only difference from the back button's result.
    intent.putExtra("is_click_complete", true);
    intent.putExtra("preview", activity.previewParam);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.onBackPressed();
  }
}

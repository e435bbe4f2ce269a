/*
 * On click, returns RESULT_OK with the current preview parameter under the key "preview" and then
 * runs the activity's back handling. No is_click_complete extra is added, which is how the caller
 * can tell this apart from the complete button.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 预览页返回按钮监听器
 * 点击返回时，把当前预览结果携带回去，标记为普通返回
 */
public final class PreviewBackListener implements View.OnClickListener {

  public final BLPreviewActivity activity;

  public PreviewBackListener(BLPreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.putExtra("preview", activity.previewParam);
    // The result is set before onBackPressed so it is already in place when the activity finishes.
    activity.setResult(Activity.RESULT_OK, intent);
    activity.onBackPressed();
  }
}

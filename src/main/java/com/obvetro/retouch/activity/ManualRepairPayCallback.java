/*
 * Answers the manual repair screen's confirm dialog. Cancel opens PayActivity with order origin
 * OLD_PHOTO and waits for a result under request code 1006, while confirm finishes the screen.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;

import app.ai.state.ConfirmCallback;

public final class ManualRepairPayCallback implements ConfirmCallback
{
  public final ManualRepairActivity activity;

  public ManualRepairPayCallback(ManualRepairActivity activity)
  {
    this.activity=activity;
  }

  @Override
  public final void onCancel()
  {
    Intent intent = new Intent(this.activity, PayActivity.class);
    intent.putExtra("extra_order_from", "OLD_PHOTO");
    this.activity.startActivityForResult(intent, 1006);
  }

  @Override
  public final void onConfirm()
  {
    this.activity.finish();
  }
}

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
    ManualRepairActivity repairActivity=this.activity;
    Intent intent = new Intent(repairActivity, PayActivity.class);
    intent.putExtra("extra_order_from", "OLD_PHOTO");
    repairActivity.startActivityForResult(intent, 1006);
  }

  @Override
  public final void onConfirm()
  {
    // The other choice closes the repair screen with no payment.
    this.activity.finish();
  }
}

/*
 * When the consult option is chosen, checks whether the WeChat package is installed by asking the
 * package manager for its info. If the lookup throws NameNotFoundException, a warning dialog with
 * one acknowledge button is shown. Otherwise WeChat is opened through AppUtils.
 */
package com.obvetro.retouch.activity;

import android.content.pm.PackageManager;

import app.dialog.ConsultDialog;
import app.dialog.WarningDialog2;
import app.util.AppUtils;

import com.obvetro.retouch.R;

public final class FeedBackWechatCallback implements ConsultDialog.ConsultListener
{
	public final FeedBackActivity activity;
	public FeedBackWechatCallback(FeedBackActivity activity) { this.activity = activity; }

	@Override
	public void onConsult()
	{
		// Starts as true, so only the not-found exception marks the app as missing.
		boolean result = true;
		try {
			this.activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			result = false;
		}
		if (!result) {
			String warning = this.activity.getString(R.string.warning_wx_app_not_installed);
			WarningDialog2 warningDialog = new WarningDialog2(this.activity, "", warning, this.activity.getString(R.string.warning_i_know), false,
			        "");
			warningDialog.show();
		}
		else {
			AppUtils.openWeChat(this.activity);
		}
	}
}

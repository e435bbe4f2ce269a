/*
 * When the consult option is chosen on the about screen, checks for the WeChat package by asking
 * the package manager for its info. If the lookup throws NameNotFoundException, the message is
 * logged and a warning dialog with one acknowledge button is shown. Otherwise WeChat is opened
 * through AppUtils.
 */
package com.obvetro.retouch.activity;

import android.content.pm.PackageManager;

import app.dialog.ConsultDialog;
import app.dialog.WarningDialog2;
import app.util.AppUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class WechatInstallCheckCallback implements ConsultDialog.ConsultListener
{
	public final AboutActivity activity;
	public WechatInstallCheckCallback(AboutActivity activity) { this.activity = activity; }

	@Override
	public void onConsult()
	{
		// Starts as true, so only the not-found exception marks WeChat as missing.
		boolean result = true;
		try {
			this.activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			GuideLog.log("异常：" + e.getMessage());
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

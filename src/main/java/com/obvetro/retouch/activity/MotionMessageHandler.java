/*
 * Receives progress and result messages for the motion feature and updates MotionActivity on the
 * handler's looper. msg.what picks the action. Codes 0 to 5 handle success, failure dialogs, list
 * setup, starting a RepairThread and face warnings. Codes 103, 104 and 106 move motionHelper's
 * progress display to stages 2, 3 and 4. Any other code is ignored.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import app.ai.state.VipText;
import app.dialog.WarningDialog2;
import app.user.AiTaskLauncher;

public final class MotionMessageHandler extends Handler
{
	public final MotionActivity activity;

	public final void handleMessage(@NonNull Message msg)
	{
		super.handleMessage(msg);

		switch (msg.what)
		{
			case 0:
				// The result screen opens only while this activity is the app's current context,
				// so a result arriving after the user left is dropped.
				if (RetouchApp.appContext == activity)
				{
					activity.trialUsed = false;
					RepairedPIC obj = (RepairedPIC)msg.obj;

					activity.motionHelper.dismissProgress();

					Intent intent = new Intent(activity, MotionResultActivity.class);
					intent.putExtra("path", obj.getPath());
					intent.putExtra("type", MotionResultActivity.SourceType.MotionActivity);
					// Request code 0 returns control to this activity, and
					// overridePendingTransition(0, 0) removes the switch animation.
					activity.startActivityForResult(intent, 0);
					activity.overridePendingTransition(0, 0);
				}
				break;
			case 1:
				VipText.autoRenewEnabled = false;
				activity.progressDialog.dismissLoading();
				activity.motionHelper.dismissProgress();

				String errDesc = "未知异常";
				// msg.obj must be a String or null. TextUtils.isEmpty treats null as empty, so a
				// missing message becomes the fixed unknown-error text.
				if (!TextUtils.isEmpty((String)msg.obj))
				{
					errDesc = (String)msg.obj;
				}
				AiTaskLauncher.getInstance()
						.showFunctionDialog(5, errDesc);

				break;
			case 2:
				activity.progressDialog.dismissLoading();
				activity.recyclerView.setAdapter(activity.adapter);
				// Position 0 is where a freshly attached adapter already shows, so a scroll is
				// needed only for a nonzero position.
				if (activity.currentPosition != 0)
				{
					activity.layoutManager.scrollToPosition(activity.currentPosition);
				}
				break;
			case 3:
				activity.progressDialog.dismissLoading();
				activity.motionHelper.dismissProgress();

				String err = (String)msg.obj;
				if (TextUtils.isEmpty(err))
				{
					err = "未知异常";
				}
				WarningDialog2 warningDialog = new WarningDialog2(activity, "", err,activity.getString(R.string.warning_i_know), false, "");
				warningDialog.show();
				break;
			case 4:
				activity.motionHelper.showProgress();
				// Starts the repair work on a new thread; later progress and result messages come
				// back through this handler.
				activity.new RepairThread(activity.imagePath).start();
				break;
			case 5:
				int faceCount = msg.arg1;
				String warningMsg = "";
				// arg1 holds the face count. Zero or a negative value gives the no-face warning;
				// any count of one or more gives the too-many-faces warning.
				if (faceCount < 1)
				{
					warningMsg = activity.getString(R.string.warning_no_face_detected);
				}
				else
				{
					warningMsg = activity.getString(R.string.warning_face_morethan);
				}

				WarningDialog2 dialog = new WarningDialog2(activity, "", warningMsg, activity.getString(R.string.warning_i_know), false, "");
				dialog.show();
				dialog.listener = new WarningDialog2.Callback2() {
					@Override
					public void onConfirm() {

					}

					@Override
					public void onCancel() {
						// Cancelling the face warning finishes the activity; confirming or closing
						// leaves it open.
						activity.finish();
					}

					@Override
					public void onClose() {

					}
				};
				break;
			case 103:
			{
				int type = msg.arg1;
				// Stage 2 also passes arg1 as the progress type; stages 3 and 4 pass 0.
				activity.motionHelper.updateProgress(2, type, "");
				break;
			}
			case 104:
			{
				activity.motionHelper.updateProgress(3, 0, "");
				break;
			}
			case 106:
			{
				activity.motionHelper.updateProgress(4, 0, "");
				break;
			}
		}
	}

	public MotionMessageHandler(
			final MotionActivity activity,
			final Looper looper)
	{
		super(looper);
		this.activity = activity;
	}
}

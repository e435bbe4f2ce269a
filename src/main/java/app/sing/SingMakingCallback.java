/*
 * Repair-job listener for the making screen: start and completion update the activity's progress
 * processor, while an error or a created result closes it. Errors show a function dialog. A
 * created result either opens the result screen or, when the activity is not the current app
 * context, is broadcast to the background receiver. Both the error path and the created path clear
 * VipText.autoRenewEnabled.
 */
package app.sing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.ai.state.VipText;
import app.user.AiTaskLauncher;
import app.user.RepairManager;
import app.user.RepairNavigator;
import com.obvetro.retouch.activity.Receiver.BackstageReceiver;
import com.obvetro.retouch.activity.repair.sing.SingMakingActivity;
import com.obvetro.retouch.activity.repair.sing.SingResultActivity;
import com.obvetro.retouch.client.RetouchApp;

public final class SingMakingCallback implements RepairManager.RepairListener {

    public final SingMakingActivity activity;

    public SingMakingCallback(SingMakingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.processor.setProgress(3, 0, "");
    }

    @Override
    public void onError(String errmsg) {
        activity.processor.close();

        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default message.
        if(TextUtils.isEmpty(errmsg)){
            AiTaskLauncher.getInstance().showFunctionDialog(32, "画作制作失败~");
        }else{
            AiTaskLauncher.getInstance().showFunctionDialog(32, errmsg);
        }
        VipText.autoRenewEnabled = false;
    }

    @Override
    public void onComplete() {
        activity.processor.setProgress(2, 0, "");
    }

    @Override
    public void onCreated(long id) {
        SingMakingActivity singMakingActivity = activity;
        singMakingActivity.processor.close();

        Bundle bundle = new Bundle();
        // The broadcast bundle carries the id under DB_ID, while the intent below uses EXTRA_ID,
        // so each receiver must read its own key.
        bundle.putLong("DB_ID", id);

        // not in the foreground: hand the result over to the background receiver
        if (RetouchApp.appContext != singMakingActivity) {
            BackstageReceiver.sendBackstageBroadcast(singMakingActivity, bundle);
        } else {
            Intent intent = new Intent(activity, SingResultActivity.class);
            intent.putExtra("EXTRA_ID", id);
            singMakingActivity.startActivity(intent);
        }
        VipText.autoRenewEnabled = false;
        RepairNavigator.reportFeatureUsage(32);
        AiTaskLauncher.getInstance().sendLocationBroadcast(SingMakingActivity.contextOf(singMakingActivity), 32);
    }
}

/*
 * Fetches the outline list for the activity's original image and reports it to the activity's UI
 * handler. Success sends what 110 with the response string, and a TaskException sends 111 with the
 * exception message.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;

import app.ai.state.TaskException;
import app.util.AiApiClient;

public final class FetchResultRunnable implements Runnable {

    public final RepairSeniorColorActivity activity;

    public FetchResultRunnable(RepairSeniorColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final RepairSeniorColorActivity owner = activity;

        Message msg = owner.uiHandler.obtainMessage();

        try {
            String res = AiApiClient.getInstance().getOutlineList(owner.originalPath);
            msg.what = 110;
            msg.obj = res;
        } catch (TaskException e) {
            e.printStackTrace();
            msg.obj = e.getMessage();
            msg.what = 111;
        } finally {
            // This runs in finally, so the message is sent and the loading dialog dismissed
            // whether or not the call failed.
            owner.uiHandler.sendMessage(msg);
            owner.loadingDialog.dismiss();
        }

    }
}

/*
 * Implements AiTaskLauncher's task callback for the repair screen. Each callback takes a message
 * from the activity's handler, sets a code and payload and sends it, so callbacks arriving on any
 * thread are handled on that handler's looper. The codes are 104 for start, 103 with arg1 for
 * progress, 106 for cancel, 0 with the picture for success, 1 with the text for failure, and 107
 * for numeric progress from onErrorWithPic.
 */
package app.norbera.handlers;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.norbera.NorbeRaActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

/**
 * Turns task callbacks into handler messages. Each "what" value must match a case in
 * NorbeRaHandler, or the event is dropped.
 */
public final class RepairCallback implements AiTaskLauncher.TaskCallback {
    public final NorbeRaActivity activity;

    public RepairCallback(NorbeRaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(String errMsg) {
        NorbeRaActivity act = this.activity;
        // obtainMessage reuses a pooled Message that already targets the handler, so sendMessage
        // needs no other setup.
        Message msg = act.handler.obtainMessage();
        msg.what = 1;
        msg.obj = errMsg;
        act.handler.sendMessage(msg);
    }

    @Override
    public final void onCancel() {
        NorbeRaActivity act = this.activity;
        Message msg = act.handler.obtainMessage();
        msg.what = 106;
        act.handler.sendMessage(msg);
    }

    @Override
    public final void onProgress(int percent) {
        NorbeRaActivity act = this.activity;
        Message msg = act.handler.obtainMessage();
        msg.what = 103;
        msg.arg1 = percent;
        act.handler.sendMessage(msg);
    }

    @Override
    public final void onSuccess(RepairedPIC result) {
        NorbeRaActivity act = this.activity;
        Message msg = act.handler.obtainMessage();
        msg.what = 0;
        msg.obj = result;
        act.handler.sendMessage(msg);
    }

    @Override
    public final void onErrorWithPic(RepairedPIC result, String code) {
        // Null, empty and one-character codes are dropped without sending a message.
        if(TextUtils.isEmpty(code)||code.length()<2){
            return;
        }
        String _substr= androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(code, -1, 0);
        // Only a numeric result becomes a message. If the helper yields "45", code 107 carries 45
        // in arg1 and the handler shows 45%; any other text is ignored.
        if(HomeDataProvider.isInteger(_substr)){
            NorbeRaActivity act = this.activity;
            Message msg = act.handler.obtainMessage();
            msg.what = 107;
            msg.obj = result;
            msg.arg1 = Integer.parseInt(_substr);
            act.handler.sendMessage(msg);
        }

    }

    @Override
    public final void onStart() {
        NorbeRaActivity act = this.activity;
        Message msg = act.handler.obtainMessage();
        msg.what = 104;
        act.handler.sendMessage(msg);
    }
}

/*
 * Opens the example dialog that matches a tapped restoration function. The function id comes from
 * the bound StrategyBean.Bean and the type id from the adapter. Both ids, together with the
 * activity, go into a callback object that the dialog receives. Ids 2, 4, 6, 7, 8, 9 and 18 use
 * RestoreExampleDialog, id 3 uses RestoreExampleDialog2, and any other id does nothing.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.StrategyBean;
import app.restore.RestoreExampleDialog;
import app.restore.RestoreExampleDialog2;

public final class StrategyItemClickListener implements View.OnClickListener {
    // reference to host instance
    public final StrategyNewActivity.FunctionAdapter host;
    public final StrategyBean.Bean bean;

    public StrategyItemClickListener(StrategyNewActivity.FunctionAdapter host,
                                     StrategyBean.Bean bean
    ) {
        this.host = host;
        this.bean = bean;
    }

    // shows the example dialog that belongs to the clicked function
    @Override
    public void onClick(View v) {
        StrategyNewActivity activity = host.activity;
        int functionId = bean.getFunctionId();
        // typeId is read from the adapter at click time, so every item that adapter binds passes
        // the same type to its callback.
        int typeId = host.typeId;
        // Each case builds a new dialog and callback on every tap. The callback always receives
        // the activity, typeId and functionId, so the id that opened the dialog travels with it to
        // whatever the callback does next.
        switch (functionId) {
            // RestoreExampleDialog takes a title, an advantage line, a drawback line, two example
            // images, a flag and the callback. Id 2 is the only case passing 1 as the flag; all
            // the others pass 0.
            case 2:
                new RestoreExampleDialog(activity, "AI\u52a8\u6001\u4fee\u590d\uff08\u793a\u4f8b\uff09",
                        "\u529f\u80fd\u4f18\u52bf\uff1a\u9002\u7528\u5212\u75d5\u3001\u78e8\u635f\u8f83\u4e25\u91cd\u7684\u7167\u7247",
                        "\u529f\u80fd\u7f3a\u70b9\uff1a\u4e0d\u9002\u7528\u5df2\u4fee\u590d\u6e05\u6670\u7684\u7167\u7247",
                        R.mipmap.ai_motion_restore_pop_left, R.mipmap.ai_motion_restore_pop, 1,
                        new StrategyResultCallback(activity, typeId, functionId)).show();
                break;
            // Id 3 uses the second dialog type, which takes only the activity and a
            // StrategyLevelCallback, with no texts or images.
            case 3:
                new RestoreExampleDialog2(activity,
                        new StrategyLevelCallback(activity, typeId, functionId)).show();
                break;
            case 4:
                // Id 4 pairs its dialog with StrategyResultCallbackB.
                new RestoreExampleDialog(activity, "\u5f3a\u6548\u4fee\u590d\uff08\u793a\u4f8b\uff09",
                        "\u529f\u80fd\u4f18\u52bf\uff1a\u4fee\u590d\u5f3a\u5ea6\u5927\uff0c\u4fee\u590d\u540e\u8f6e\u5ed3\u6e05\u6670",
                        "\u529f\u80fd\u7f3a\u70b9\uff1a\u53ef\u80fd\u4f1a\u653e\u5927\u67d0\u4e9b\u4e0d\u5fc5\u8981\u7684\u7ec6\u8282",
                        R.mipmap.general1_restore_pop_left, R.mipmap.general1_restore_pop_right, 0,
                        new StrategyResultCallbackB(activity, typeId, functionId)).show();
                break;
            case 6:
                // Ids 6 and 7 pass an empty drawback string. Ids 6 and 18 pass their right-named
                // image before their left-named one, so which slot each image fills is decided by
                // RestoreExampleDialog's parameter order.
                new RestoreExampleDialog(activity, "\u6df1\u5ea6\u5f3a\u4fee\uff08\u793a\u4f8b\uff09",
                        "\u529f\u80fd\u4f18\u52bf\uff1a\u8138\u90e8\u7ec6\u8282\u4fdd\u7559\u5b8c\u597d\uff0c\u4f1a\u540c\u65f6\u4fee\u590d\u5176\u4ed6\u533a\u57df",
                        "", R.mipmap.depth_restore_pop_right, R.mipmap.depth_restore_pop_left, 0,
                        new StrategyResultCallbackC(activity, typeId, functionId)).show();
                break;
            case 7:
                new RestoreExampleDialog(activity, "\u8f7b\u5ea6\u5fae\u4fee\uff08\u793a\u4f8b\uff09",
                        "\u529f\u80fd\u7279\u70b9\uff1a\u53ea\u5bf9\u8138\u90e8\u8303\u56f4\u8fdb\u884c\u4fee\u590d\uff0c\u591a\u6b21\u4fee\u590d\u6e05\u6670\u5ea6\u66f4\u9ad8",
                        "", R.mipmap.slight_restore_pop_left, R.mipmap.slight_restore_pop_right, 0,
                        new StrategyResultCallbackD(activity, typeId, functionId)).show();
                break;
            case 8:
                // Id 8 uses StrategyOrderCallback and id 9 uses StrategyTagCallback, both with the
                // left-named image first.
                new RestoreExampleDialog(activity, "\u667a\u80fd\u6d45\u4fee\uff08\u793a\u4f8b\uff09",
                        "\u529f\u80fd\u4f18\u52bf\uff1a\u7167\u7247\u7ec6\u8282\u4fdd\u7559\u66f4\u597d",
                        "\u529f\u80fd\u7f3a\u70b9\uff1a\u4fee\u590d\u529b\u5ea6\u7a0d\u5f31\uff0c\u53ef\u591a\u6b21\u4fee\u590d",
                        R.mipmap.automatic2_restore_pop_left, R.mipmap.automatic2_restore_pop_right, 0,
                        new StrategyOrderCallback(activity, typeId, functionId)).show();
                break;
            case 9:
                new RestoreExampleDialog(activity, "\u667a\u80fd\u6df1\u4fee\uff08\u793a\u4f8b\uff09",
                        "\u529f\u80fd\u4f18\u52bf\uff1a\u5f3a\u529b\u53bb\u5212\u75d5\uff0c\u642d\u914d\u624b\u52a8\u4fee\u590d\u6548\u679c\u66f4\u4f73",
                        "\u529f\u80fd\u7f3a\u70b9\uff1a\u7565\u5fae\u6539\u53d8\u7167\u7247\u6574\u4f53\u8272\u8c03",
                        R.mipmap.automatic1_restore_pop_left, R.mipmap.automatic1_restore_pop_right, 0,
                        new StrategyTagCallback(activity, typeId, functionId)).show();
                break;
            case 18:
                new RestoreExampleDialog(activity, "\u9ad8\u6e05\u4fee\u590dPro\uff08\u793a\u4f8b\uff09",
                        "\u529f\u80fd\u4f18\u52bf\uff1a\u4fee\u590d\u9ad8\u6e05+\u4e0a\u8272\uff0c\u4e00\u6b65\u5230\u4f4d",
                        "\u529f\u80fd\u7f3a\u70b9\uff1a\u4eba\u7269\u8868\u60c5\u7b49\u4f1a\u7565\u6709\u53d8\u5316",
                        R.mipmap.magic_restore_pop_right, R.mipmap.magic_restore_pop_left, 0,
                        new StrategyResultCallback(activity, typeId, functionId)).show();
                break;
            // Unlisted ids, such as 1, 5 or 10 to 17, open nothing.
            default:
                break;
        }
    }
}

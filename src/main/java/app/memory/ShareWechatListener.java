/*
 * Closes the share sheet and calls the activity's shareToWechat with mode 0 for the record. It
 * differs from ShareMomentsListener only in that argument.
 */
package app.memory;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.model.CreateCloudBean;

public final class ShareWechatListener implements View.OnClickListener {

    public final MyTimeMemoryActivity activity;

    public final BottomSheetDialog sheet;

    public final CreateCloudBean bean;

    public ShareWechatListener(MyTimeMemoryActivity activity, BottomSheetDialog sheet, CreateCloudBean bean) {
        this.activity = activity;
        this.sheet = sheet;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        int initialValue = MyTimeMemoryActivity.initialValue;
        // The sheet is dismissed first, so it doesn't stay over whatever shareToWechat opens.
        sheet.dismiss();
        activity.shareToWechat(this.bean, 0);
    }
}

/*
 * Handles the preview screen's popup menu. Item 0 reopens the memory in the editor, passing its
 * photo, voice, text, quote, background color and id as extras, then closes the preview. Item 1
 * opens a bottom-sheet share dialog with four buttons. Any other position only closes the popup.
 */
package app.memory;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;

import app.brain.actions.SwitchClickListener;
import app.brain.callbacks.DialogClickListener;
import app.brain.callbacks.DialogFinishListener;
import app.brain.callbacks.MultiClickListener;

import java.io.File;

public final class PreviewMenuClickListener implements AdapterView.OnItemClickListener {

    // 外部传入的参数值
    public final TimeMemoryPreviewActivity activity;
    public final ListPopupWindow popupWindow;

    @Override // 菜单项被点击时的回调函数
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The popup is dismissed for every position, including those with no branch below.
        final int noValue = TimeMemoryPreviewActivity.NO_VALUE;
        // 取出外部类对象
        TimeMemoryPreviewActivity activity = this.activity;
        // 关闭弹出菜单
        popupWindow.dismiss();
        if (position == 0) {
            Log.d("TimeMemoryPreview", "菜单：编辑被点击");
            // 调试日志：打印当前数据
            Log.d("TimeMemoryPreview", "openEditPage - photoPath: " + activity.photoPath);
            Log.d("TimeMemoryPreview", "openEditPage - voicePath: " + activity.voicePath);
            Log.d("TimeMemoryPreview", "openEditPage - userText: " + activity.userText);
            // 验证照片文件是否存在
            if (activity.photoPath != null && !activity.photoPath.isEmpty()) {
                // This check only logs. A missing photo file still opens the editor with the same
                // path.
                File photoFile = new File(activity.photoPath);
                Log.d("TimeMemoryPreview", "照片文件存在: " + photoFile.exists() + ", 路径: " + photoFile.getAbsolutePath());
            }
            
            // Intent extras are looked up by these exact key strings, so changing a key here means
            // changing it where the extras are read too.
            Intent intent = new Intent(activity, TimeMemoryActivity.class);
            intent.putExtra("extra_photo_uri", activity.photoPath);
            intent.putExtra("extra_voice_path", activity.voicePath);
            intent.putExtra("extra_user_text", activity.userText);
            intent.putExtra("extra_quote_text", activity.quoteText);
            intent.putExtra("extra_bg_color", activity.bgColor);
            
            // 传递ID
            intent.putExtra("extra_id", activity.memoryId);
            activity.startActivity(intent);
            // finish() removes the preview from the back stack, so going back from the editor does
            // not return here.
            activity.finish();
        }
        else if (position == 1) {
            Log.d("TimeMemoryPreview", "菜单：分享被点击");
            // 显示分享弹窗
            BottomSheetDialog shareDialog = new BottomSheetDialog(activity);
            View shareView = activity.getLayoutInflater().inflate(R.layout.dialog_share_options, null);
            shareDialog.setContentView(shareView);

            // 设置分享弹窗的透明背景
            if (shareDialog.getWindow() != null) {
                // The sheet container is made transparent so only the inflated share layout's own
                // background shows.
                View bottomSheet = shareDialog.getWindow().findViewById(com.mobile.auth.R.id.design_bottom_sheet);
                bottomSheet.setBackgroundResource(android.R.color.transparent);
            }

            // The four buttons are wired before show(), so each responds as soon as the sheet
            // appears, and every listener receives this dialog.
            shareView.findViewById(R.id.ll_wechat).setOnClickListener(new DialogFinishListener(activity, shareDialog, 2));
            shareView.findViewById(R.id.ll_moments).setOnClickListener(new MultiClickListener(4, activity, shareDialog));
            shareView.findViewById(R.id.ll_other).setOnClickListener(new DialogClickListener(activity, shareDialog, 4));
            shareView.findViewById(R.id.tv_cancel).setOnClickListener(new SwitchClickListener(shareDialog, 11));
            shareDialog.show();
        }
    }

    public PreviewMenuClickListener(TimeMemoryPreviewActivity activity, ListPopupWindow popupWindow) {//参数会在对象创建时传入,构造器函数
        this.activity = activity;
        this.popupWindow = popupWindow;
    }
}

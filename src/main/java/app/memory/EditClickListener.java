/*
 * Handles the edit choice in a photo's long-press popup. It closes the popup, logs the record, and
 * opens TimeMemoryActivity with the photo path and the record's audio, text and AI text as extras.
 * If starting the activity throws, the exception is logged and a toast is shown instead of
 * crashing.
 */
package app.memory;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import app.ai.state.ToastHelper;

import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.model.CreateCloudBean;

public final class EditClickListener implements View.OnClickListener {
    public final MyTimeMemoryActivity activity;
    public final PopupWindow popupWindow;
    public final CreateCloudBean bean;
    public final String photoPath;

    public EditClickListener(MyTimeMemoryActivity activity, PopupWindow popupWindow, CreateCloudBean bean, String photoPath) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.bean = bean;
        this.photoPath = photoPath;
    }

    @Override
    public final void onClick(View view) {
        String photoPath = this.photoPath;
        int initialValue = MyTimeMemoryActivity.initialValue;

        popupWindow.dismiss();
        CreateCloudBean bean = this.bean;
        // The log shows the bean's image URL, while the intent carries the photoPath given to this
        // listener.
        Log.d("MyTimeMemory", "编辑时光记忆: id=" + bean.getId() + ", photoPath=" + bean.getImageUrl());

        // startActivity can throw, for example ActivityNotFoundException, and the catch keeps the
        // current screen running.
        try {
            Intent intent = new Intent(activity, TimeMemoryActivity.class);
            // photoPath comes from the constructor, not from the bean.
            intent.putExtra("extra_photo_uri", photoPath);
            // A null audio URL, text or AI text is sent as an empty string, so the editor always
            // gets non-null values for these three keys.
            intent.putExtra("extra_voice_path", bean.getAudioUrl() != null ? bean.getAudioUrl() : "");
            intent.putExtra("extra_user_text", bean.getText() != null ? bean.getText() : "");
            intent.putExtra("extra_quote_text", bean.getAiText() != null ? bean.getAiText() : "");

            Log.d("MyTimeMemory", "正在跳转到编辑页面...");
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("MyTimeMemory", "跳转编辑页面失败: " + e.getMessage(), e);
            ToastHelper.showToast("打开编辑页面失败");
        }
    }
}

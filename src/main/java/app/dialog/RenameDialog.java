/*
 * Asks for a new name for a secret album folder and renames that folder on disk. The constructor
 * prefills the field with the current folder name and focuses it. On confirm, appendBoth receives
 * the SecretAlbum app directory path, the separator and the entered name. When
 * FileAndLevelHelpers.fileExists accepts that path, a MessageDialog appears and nothing is
 * renamed. Otherwise the folder at the long-clicked position is renamed and the list reloaded, and
 * any failure ends in a toast. Cancel only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.ai.state.ToastHelper;
import app.util.DeviceUtils;
import app.util.FileUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.NoOpCallback;
import com.obvetro.retouch.activity.SecretAlbumActivity;
import com.obvetro.retouch.activity.SecretAlbumLongClickListener;

import java.io.File;
import java.util.ArrayList;

public final class RenameDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be a SecretAlbumLongClickListener.RenameListener, since onClick casts it to reach the
     * adapter and the long-clicked position.
     */
    public final RenameCallback listener;
    public EditText nameInput;

    public RenameDialog(SecretAlbumActivity secretAlbumActivity, String folderName, SecretAlbumLongClickListener.RenameListener renameListener) {
        super(secretAlbumActivity);
        this.listener = renameListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_rename);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
        layoutParams.dimAmount = 0.5f;
        layoutParams.y = -50;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        nameInput = findViewById(R.id.et_content);
        TextView cancelView = findViewById(R.id.tv_quxiao);
        TextView confirmView = findViewById(R.id.tv_queding);
        String fallbackCancel = "取消";
        nameInput.setText(folderName);
        nameInput.requestFocus();
        String actionName = "确定";
        // Both label constants are non-empty, so each check passes and both labels are always set.
        if (!TextUtils.isEmpty(actionName)) {
            confirmView.setText(actionName);
        }
        confirmView.setOnClickListener(this);
        if (!TextUtils.isEmpty(fallbackCancel)) {
            cancelView.setText(fallbackCancel);
        }
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing first closes the dialog before any rename work. The entered text can still be
        // read from nameInput afterwards.
        if (isShowing()) {
            dismiss();
        }
        if (view.getId() == R.id.tv_queding) {
            RenameCallback renameCallback = this.listener;
            if (renameCallback != null) {
                // The name is not trimmed, so a name made only of spaces passes the isEmpty check
                // below and is used as given.
                String newName = nameInput.getText().toString();
                SecretAlbumLongClickListener.RenameListener longClickListener = (SecretAlbumLongClickListener.RenameListener) renameCallback;
                String newDirPath = android.support.v4.media.SchulteAndTileLevels.appendBoth(new StringBuilder()
                        .append(FileUtils.getExternalAppDir("SecretAlbum").getAbsolutePath()), File.separator, newName);
                // When FileAndLevelHelpers.fileExists accepts the new path, a notice is shown and nothing is renamed.
                if (android.support.v4.media.FileAndLevelHelpers.fileExists(newDirPath)) {
                    SecretAlbumActivity activity = longClickListener.outer.adapter.activity;
                    String title = "提示";
                    String content = android.support.v4.media.StringHelpers.concat("【", newName, "】文件夹已存在");
                    NoOpCallback callback = new NoOpCallback();
                    new MessageDialog(activity, title, content, callback).show();
                    return;
                }
                SecretAlbumActivity.FolderAdapter adapter = longClickListener.outer.adapter;
                ArrayList folders = adapter.activity.folders;
                int position = longClickListener.outer.position;
                // An empty name, or a current folder that no longer exists, skips the rename and
                // falls through to the failure toast.
                if (((File) folders.get(position)).exists() && !TextUtils.isEmpty(newName)) {
                    File targetFile = new File(newDirPath);
                    // renameTo returns false when the move fails, which also falls through to the
                    // toast. Only a successful rename reloads the folder list and returns.
                    if (adapter.activity.folders.get(position).renameTo(targetFile)) {
                        adapter.activity.loadFolders();
                        return;
                    }
                }
                ToastHelper.showToast("重命名失败~");
            }
        }
    }

    @Override
    public final void show() {
        super.show();
    }

    /**
     * Has no methods. onClick works only with the RenameListener implementation, which it casts
     * to.
     */
    public interface RenameCallback {
    }
}

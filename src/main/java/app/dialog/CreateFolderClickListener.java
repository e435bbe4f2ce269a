/*
 * Confirm-button handler for CreateFolderDialog. An empty name only shows a toast. Otherwise it
 * dismisses the dialog and creates a folder named by the input under the SecretAlbum directory. A
 * name that already exists gets a toast instead. In both non-empty cases the owning
 * SecretAlbumActivity then reloads its folder list.
 */
package app.dialog;

import android.view.View;

import com.obvetro.retouch.activity.CreateFolderCallback;
import com.obvetro.retouch.activity.SecretAlbumActivity;

import app.ai.state.ToastHelper;
import app.util.FileUtils;

import java.io.File;

/**
 * 确定：创建秘密相册文件夹
 */
public final class CreateFolderClickListener implements View.OnClickListener {
    public final CreateFolderDialog owner;

    public CreateFolderClickListener(CreateFolderDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // folder name must not be empty
        if (androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(owner.input)) {
            ToastHelper.showToast("文件夹名称不能为空~");
        } else {
            try {
                // Exceptions from dismissing are swallowed so that folder creation still runs.
                owner.dialog.dismiss();
            } catch (Exception e) {
            }
            String name = owner.input.getText().toString();
            // The cast requires owner.listener to be a CreateFolderCallback, or it throws
            // ClassCastException.
            CreateFolderCallback listener = (CreateFolderCallback) owner.listener;
            String separator;
            // separator is assigned inside this condition, so the mkdirs path on the next line can
            // reuse it.
            if (!new File(android.support.v4.media.SchulteAndTileLevels.appendBoth(new StringBuilder()
                    .append(FileUtils.getDirectory("SecretAlbum").getAbsolutePath()), separator = File.separator, name)).exists()) {
                new File(FileUtils.getDirectory("SecretAlbum").getAbsolutePath() + separator + name).mkdirs();
            } else {
                ToastHelper.showToast("文件夹已存在~");
            }
            // The reload runs whether the folder was just created or already existed.
            SecretAlbumActivity activity = listener.owner.adapter.activity;
            activity.loadFolders();
        }
    }
}

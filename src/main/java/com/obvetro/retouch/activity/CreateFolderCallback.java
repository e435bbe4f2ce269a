package com.obvetro.retouch.activity;

import app.dialog.CreateFolderDialog;

/**
 * What the create-folder dialog is given from the private album: its confirm button reaches the
 * album screen through owner.
 */
public class CreateFolderCallback implements CreateFolderDialog.FolderListener {
    public final SecretAlbumClickListener owner;

    public CreateFolderCallback(SecretAlbumClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFolderName(String folderName) {
    }

    @Override
    public void onCancel() {
    }
}

/*
 * Result handler for the cloud-save dialog opened by the save button. Confirming runs the
 * fragment's save callback. Cancelling saves nothing and opens TimeMemoryActivity, passing the
 * shown image's path under the extra_photo_uri key.
 */
package app.repair.result;

import android.content.Intent;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

import app.ai.state.ConfirmCallback;
import app.dialog.SimpleCallback;

public final class MemoryDialogCallback implements ConfirmCallback {
    public final ResultFragment fragment;
    public final SimpleCallback confirmCallback;
    public final String photoUri;

    public MemoryDialogCallback(ResultFragment fragment, SimpleCallback confirmCallback, String photoUri) {
        this.fragment = fragment;
        this.confirmCallback = confirmCallback;
        this.photoUri = photoUri;
    }

    @Override
    public void onConfirm() {
        confirmCallback.onAction();
    }

    @Override
    public void onCancel() {
        Intent i = new Intent(fragment.activity, TimeMemoryActivity.class);
        i.putExtra("extra_photo_uri", photoUri);
        fragment.startActivity(i);
    }
}

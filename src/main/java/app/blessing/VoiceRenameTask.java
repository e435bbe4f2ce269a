/*
 * Renames one voice on the server off the UI thread. On success it updates the matching timbre row
 * and shows a success toast; on a TaskException it posts RenameFailureTask instead.
 */
package app.blessing;

import android.app.Activity;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;
import app.util.AiApiClient;

import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;

public final class VoiceRenameTask implements Runnable {
    /**
     * position is the value the server call receives, while index selects the row in
     * timbreAdapter; the two are kept separate.
     */
    public final int position;
    public final String voiceName;
    public final int index;
    public final BlessingVideoMakeActivity activity;

    public VoiceRenameTask(int position, int index, BlessingVideoMakeActivity activity, String voiceName){
        this.activity = activity;
        this.position = position;
        this.voiceName = voiceName;
        this.index = index;
    }

    @Override
    public final void run() {
        Activity host = this.activity;
        try {
            AiApiClient.getInstance().updateVoice(position, voiceName);
            host.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The local name changes only after the server call returned without an
                    // exception.
                    activity.timbreAdapter.timbres.get(index).setVoiceName(voiceName);
                    activity.timbreAdapter.notifyItemChanged(index);
                    ToastHelper.showToast("修改成功~");
                }
            });
        } catch (TaskException q) {
            host.runOnUiThread(new RenameFailureTask());
        }
    }
}

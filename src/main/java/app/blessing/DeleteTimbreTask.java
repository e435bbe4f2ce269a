/*
 * Deletes one voice through AiApiClient on a worker thread, then updates the make screen's timbre
 * list on the UI thread. On success it clears the saved default voice if that voice was deleted
 * and removes the entry from the adapter. When no real voice is left, it switches the screen back
 * to the record/upload entry. A TaskException dismisses the progress dialog and posts
 * DeleteFailedToast instead.
 */
package app.blessing;

import android.view.View;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;
import app.util.AiApiClient;
import app.util.SharedPrefsHelper;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;
import com.obvetro.retouch.activity.repair.video.TimbreAdapter;
import com.obvetro.retouch.model.blessing.BlessingVideoTimbreBean;

/**
 * voiceId is the voice being deleted, currentVoiceId the saved default voice, and position the
 * adapter row of the deleted entry.
 */
public final class DeleteTimbreTask implements Runnable { // 子线程: 发起删除音色请求
    public final BlessingVideoMakeActivity activity;
    public final int voiceId;
    public final int currentVoiceId;
    public final int position;

    public DeleteTimbreTask(BlessingVideoMakeActivity activity, int voiceId, int currentVoiceId, int position) {
        this.activity = activity;
        this.voiceId = voiceId;
        this.currentVoiceId = currentVoiceId;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            AiApiClient.getInstance().deleteVoice(voiceId);
            activity.progressDialog.dismiss();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resetting the stored default to -1 makes LoadTimbreListTask treat the next
                    // load as having no default and select row 0.
                    if (currentVoiceId == voiceId) {
                        SharedPrefsHelper.putValue(-1, "DEFAULT_SELECT_VOICE_ID");
                    }
                    TimbreAdapter adapter = activity.timbreAdapter;
                    BlessingVideoTimbreBean delete = activity.selectedTimbre;
                    int selectedPosition = adapter.selectedPosition;
                    // If the deleted row was the selected one, the selection falls back to row 0
                    // rather than pointing at a removed index.
                    if (position == selectedPosition) {
                        adapter.selectedPosition = 0;
                    }
                    // The bean removed is activity.selectedTimbre, not the entry at position, so
                    // the caller must set selectedTimbre to the voice being deleted.
                    adapter.timbres.remove(delete);
                    adapter.notifyDataSetChanged();
                    // The list always ends with the blank item that LoadTimbreListTask appends, so
                    // a size of 1 means no real voice is left; e.g. one voice plus the blank item
                    // gives 2 entries, deleting the voice leaves 1, and the record/upload button
                    // comes back.
                    if (adapter.timbres.size() <= 1) {
                        activity.btnTran.setVisibility(View.VISIBLE); //没有音色时展示录制和上传
                        activity.recyclerView.setVisibility(View.GONE);
                        activity.btnMake.setBackgroundResource(R.drawable.btn_blessing_off_bg);
                        activity.voiceRecorded = false;
                    }
                    ToastHelper.showToast("删除成功~");
                }
            });
        } catch (TaskException e) {
            activity.progressDialog.dismiss();
            activity.runOnUiThread(new DeleteFailedToast());
        }
    }
}

/*
 * Fetches the user's voices on a worker thread and stores them in activity.timbreList, then
 * continues on the UI thread. With no voices it shows the record/upload button, greys the make
 * button and shows a one-time guide pointing at that button. With voices it fills the
 * TimbreAdapter, restores the saved default selection, appends a blank trailing item and enables
 * the make button. A TaskException only posts LoadTimbreFailedToast.
 */
package app.blessing;

import android.text.TextUtils;
import android.view.View;

import app.ai.state.TaskException;
import app.util.AiApiClient;
import app.util.SharedPrefsHelper;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.video.BlessingVideoMakeActivity;
import com.obvetro.retouch.activity.repair.video.TimbreAdapter;
import com.obvetro.retouch.model.blessing.BlessingVideoTimbreBean;

import java.util.ArrayList;

import guide.GuideBuilder;
import guide.GuideHelper;
import guide.GuideShowTask;
import guidemodel.GuideConfig;
import guidemodel.GuideListeners;
import guidemodel.GuideStep;

public final class LoadTimbreListTask implements Runnable { // 子线程: 加载音色列表
    public final BlessingVideoMakeActivity activity;

    public LoadTimbreListTask(BlessingVideoMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The list is written on the worker thread and read only inside the runnable posted
            // below, which runs after this assignment.
            activity.timbreList = AiApiClient.getInstance().getVoices();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null and an empty list are both treated as "no voices yet".
                    if (activity.timbreList == null || activity.timbreList.isEmpty()) {
                        activity.btnTran.setVisibility(View.VISIBLE); //没有音色时展示录制和上传
                        activity.recyclerView.setVisibility(View.GONE);
                        activity.btnMake.setBackgroundResource(R.drawable.btn_blessing_off_bg);
                        activity.voiceRecorded = false;

                        // The guide step's click listener dismisses the guide through
                        // activity.viewBinding, which is set further down before the guide is
                        // shown.
                        GuideListeners listeners = new GuideListeners();
                        listeners.clickListener = new GuideClickListener(activity);

                        GuideConfig config = new GuideConfig();
                        // The guide cannot be cancelled and has a single step anchored on btnTran,
                        // the record/upload button.
                        config.cancelable = false;
                        GuideStep step = new GuideStep(activity.btnTran, 50);
                        step.listeners = listeners;
                        config.steps.add(step);
                        config.layoutRes = R.layout.guide_voice;
                        config.viewIds = new int[0];
                        config.layoutListener = new GuideViewBinder();

                        GuideBuilder builder = new GuideBuilder(activity);
                        // The label is also the preference key that counts how often the guide was
                        // shown, so it is per activity class.
                        builder.label = activity.getClass().getSimpleName() + "VOICE_HINT";
                        builder.configs.add(config);

                        // On this path the label always ends with "VOICE_HINT", so this guard does
                        // not throw here.
                        if (TextUtils.isEmpty(builder.label)) {
                            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
                        }
                        GuideHelper helper = new GuideHelper(builder);
                        // The helper is saved on the activity before showing so GuideClickListener
                        // can reach it to dismiss the guide.
                        activity.viewBinding = helper;
                        // 引导尚未展示过时才展示
                        int shownCount = helper.prefs.getInt(helper.label, 0);
                        if (shownCount < 1) {
                            helper.container.post(new GuideShowTask(helper, shownCount));
                        }

                        // Returning skips the adapter setup below, which only applies when voices
                        // exist.
                        return;
                    }
                    TimbreAdapter adapter = activity.timbreAdapter;
                    ArrayList<BlessingVideoTimbreBean> timbres = activity.timbreList;
                    // A stored value of -1 means no default voice was saved; DeleteTimbreTask
                    // writes -1 when the default voice is deleted.
                    int defaultVoiceId = (Integer) SharedPrefsHelper.getValue(-1, "DEFAULT_SELECT_VOICE_ID");
                    adapter.timbres = timbres;
                    adapter.defaultVoiceId = defaultVoiceId;
                    // With a saved default, no row is pre-selected by position and the adapter
                    // gets defaultVoiceId instead; otherwise row 0 is selected.
                    if (defaultVoiceId != -1) {
                        adapter.selectedPosition = -1;
                    } else {
                        adapter.selectedPosition = 0;
                    }
                    if (timbres == null) {
                        adapter.timbres = new ArrayList<>();
                    }
                    // 列表末尾追加一个空白项
                    adapter.timbres.add(new BlessingVideoTimbreBean());
                    adapter.notifyDataSetChanged();
                    activity.btnTran.setVisibility(View.GONE); //有音色时不会展示录制和上传
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.btnMake.setBackgroundResource(R.drawable.btn_extend_video_on_bg);
                    // voiceRecorded marks that at least one usable voice exists, and
                    // DeleteTimbreTask clears it when the last voice is removed.
                    activity.voiceRecorded = true;
                }
            });
        } catch (TaskException e) {
            activity.runOnUiThread(new LoadTimbreFailedToast());
        }
    }
}

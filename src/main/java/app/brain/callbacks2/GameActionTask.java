/*
 * Runs one deferred step chosen by an int kind on a target object, to be scheduled as a Runnable.
 * Kinds 0 to 3 and the default make small game moves: hiding chimpanzee test numbers, starting a
 * color reaction round, easing a layout back, raising the visual memory level, or scheduling a
 * reaction-timer tick. Kind 4 turns the family photo screen's prompt, choices and photo paths into
 * an image request, stores a pending record and polls for its result.
 */
package app.brain.callbacks2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ai.state.AppState;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.family.ui.ProgressCallback;
import app.task.CountdownPresenter;
import app.task.ReactionTimerPage;
import app.util.AiApiClient;
import app.user.AiTaskLauncher;
import app.user.IdPicRepairListener;
import app.user.RepairTaskPoller;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoMakeActivity;
import com.obvetro.retouch.model.RepairedPIC;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each case casts the target without checking, so a kind paired with the wrong type throws
 * ClassCastException when run.
 */
public final class GameActionTask implements Runnable {
    public final int kind;
    public final Object target;
    public GameActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 0 to 4 have cases; any other value is treated as a reaction timer page.
        switch (kind) {
            default: {
                ReactionTimerPage page = (ReactionTimerPage) target;
                // Checking running means a task firing after the page stopped does nothing.
                if (page.running) {
                    page.scheduleTick();
                }
                return;
            }
            case 1: {
                ColorReactionGameActivity activity = (ColorReactionGameActivity) target;
                activity.prepareRound();
                ((CountdownPresenter) activity.presenter).startTicking();
                return;
            }
            case 2: {
                LinearLayout linearLayout = (LinearLayout) target;
                // Eases back to full scale over 150 ms, fading to 30 percent opacity.
                linearLayout.animate().scaleX(1f).scaleY(1f).alpha(0.3f)
                        .setDuration(150)
                        .start();
                break;
            }
            case 0: {
                ChimpanzeeTestGameActivity activity = (ChimpanzeeTestGameActivity) target;
                // For each tile tagged with a number index, hides its tagged number view if it has
                // one and gives the tile a new rounded background of fixed color with an 8 dp
                // corner converted to pixels; untagged children are left unchanged.
                activity.showingSequence = false;
                for (int i = 0; i < activity.grid.getChildCount(); i++) {
                    View child = activity.grid.getChildAt(i);
                    if (child.getTag(R.id.number_index) != null) {
                        TextView number = (TextView) child.getTag(R.id.text_view);
                        if (number != null) {
                            number.setVisibility(View.GONE);
                        }
                        GradientDrawable bg = new GradientDrawable();
                        bg.setColor(Color.parseColor("#AAFFFFFF"));
                        bg.setCornerRadius(activity.dpToPx(8));
                        child.setBackground(bg);
                    }
                }
                break;
            }
            case 3: {
                VisualMemoryGameActivity activity = (VisualMemoryGameActivity) target;
                // The level rises first so startRound already sees the new value.
                activity.level++;
                activity.startRound();
                break;
            }
            case 4: {
                FamilyPhotoMakeActivity makeActivity = (FamilyPhotoMakeActivity) target;
                String title = makeActivity.promptEdit.getText() == null ? "" : makeActivity.promptEdit.getText().toString().trim();
                // An empty group path selects getPrompt2, a set one getPrompt; a null result
                // becomes empty and skips all placeholder work.
                String basicPrompt = TextUtils.isEmpty(makeActivity.groupPath) ? AppState.familyModel.getPrompt2() : AppState.familyModel.getPrompt();
                if (basicPrompt == null) {
                    basicPrompt = "";
                }
                if (!TextUtils.isEmpty(basicPrompt)) {
                    // Each keyword is replaced at every occurrence by the path selected in slot 0
                    // to 3, each step working on the previous step's output.
                    if (basicPrompt.contains("background")) {
                        basicPrompt = basicPrompt.replace("background", makeActivity.getSelectedItemPath(0));
                    }
                    if (basicPrompt.contains("pose")) {
                        basicPrompt = basicPrompt.replace("pose", makeActivity.getSelectedItemPath(1));
                    }
                    if (basicPrompt.contains("clothes")) {
                        basicPrompt = basicPrompt.replace("clothes", makeActivity.getSelectedItemPath(2));
                    }
                    if (basicPrompt.contains("style")) {
                        basicPrompt = basicPrompt.replace("style", makeActivity.getSelectedItemPath(3));
                    }
                    if (basicPrompt.contains("img_replace")) {
                        // Numbers from 2, one per member path: three members give 图2，图3，图4, and no
                        // members give an empty string.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < makeActivity.memberPaths.size(); i++) {
                            if (i > 0) {
                                stringBuilder.append("，");
                            }
                            stringBuilder.append("图").append(i + 2);
                        }
                        basicPrompt = basicPrompt.replace("img_replace", stringBuilder.toString());
                    }
                }
                // A non-empty title is joined after the prompt, even when the prompt is empty.
                if (!TextUtils.isEmpty(title)) {
                    basicPrompt = anet.channel.strategy.dispatch.CacheAndStringHelpers.concat(basicPrompt, title);
                }
                ArrayList<String> paths = new ArrayList<>();
                // The group path, when set, goes first, so pathsArray[0] is the group image if
                // there is one, else the first member's.
                if (!TextUtils.isEmpty(makeActivity.groupPath)) {
                    paths.add(makeActivity.groupPath);
                }
                paths.addAll(makeActivity.memberPaths);
                String[] pathsArray = paths.toArray(new String[0]);
                AiTaskLauncher taskLauncher = AiTaskLauncher.getInstance();
                int modelId = AppState.familyModel.getModelid();
                ProgressCallback progressCallback = new ProgressCallback(makeActivity);

                taskLauncher.getClass();
                // Set before the request and cleared on each failure path below; it stays set once
                // polling starts.
                VipText.autoRenewEnabled = true;
                try {
                    String[] ids = AiApiClient.getInstance().generateImages(basicPrompt, pathsArray, modelId);
                    // The first id is the painting id stored and polled; an empty array is
                    // reported as failure with an empty message.
                    if (ids.length != 0) {
                        String pid = ids[0];
                        if (ids.length > 1) {
                            String ptid = ids[1];
                        }
                        // Stored in the making state with type 62, the final prompt and trimmed
                        // title; with no paths at all, pathsArray[0] throws and the catch below
                        // handles it.
                        RepairedPIC repairedPic = new RepairedPIC();
                        repairedPic.setCreateTime(System.currentTimeMillis());
                        repairedPic.setUpdateTime(System.currentTimeMillis());
                        repairedPic.setPaintingsId(pid);
                        repairedPic.setResourceType(5);
                        repairedPic.setOriginal_path(pathsArray[0]);
                        repairedPic.setDescribe(basicPrompt);
                        repairedPic.setPaintingsTitle(title);
                        repairedPic.setTitle("全家福");
                        repairedPic.setShape(0);
                        repairedPic.setEnhance(false);
                        repairedPic.setModel(modelId);
                        repairedPic.setLora("");
                        repairedPic.setEnhance(true);
                        repairedPic.setType(62);
                        repairedPic.setState(RepairedPIC.STATE_MAKING);

                        // Fixes batch size 1 with three flags off and lists every input path in
                        // order.
                        JSONObject json = new JSONObject();
                        json.put("enable_hr", false);
                        json.put("faceEditor", false);
                        json.put("restore_faces", false);
                        json.put("batch_size", 1);
                        JSONArray arr = new JSONArray();
                        for (String p : pathsArray) {
                            arr.put(p);
                        }
                        json.put("file_paths", arr);
                        repairedPic.setParms(json.toString());

                        // Inserted before polling starts; the returned row id goes to the listener
                        // with the record, the painting id and the callback.
                        long picId = RetouchDao.getInstance().insertRepairedPic(repairedPic);
                        AiTaskLauncher.sendLocationBroadcast(makeActivity, 62);

                        IdPicRepairListener listener = new IdPicRepairListener(repairedPic, picId, pid, progressCallback);
                        RepairTaskPoller poller = new RepairTaskPoller();
                        poller.startPolling(pid, listener);
                    } else {
                        progressCallback.onFailure("");
                        VipText.autoRenewEnabled = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    VipText.autoRenewEnabled = false;
                    progressCallback.onFailure(e.getMessage());
                }
                break;
            }
        }
    }
}

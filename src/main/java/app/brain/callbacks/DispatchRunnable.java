/*
 * Runs one of three deferred jobs chosen by the action code, each casting the stored activity and
 * data object to the types it expects. One starts the color-reaction game with the chosen level.
 * One clears a selected number-puzzle pair and adds to the running timer's elapsed count. The
 * default turns a JSON reply into a chat message.
 */
package app.brain.callbacks;

import android.content.Intent;
import android.view.View;

import app.task.CountdownTimer;
import app.task.HomeDataUtils;
import app.task.ColorReactionPage;

import app.brain.view.ExportProgressCallback;

import app.ai.state.ToastHelper;

import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {

    public final BaseActivity activity;
    public final Object data;
    public final int action;

    public DispatchRunnable(BaseActivity activity, Object data, int action) {
        this.action = action;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ColorReactionDifficultyActivity activity = (ColorReactionDifficultyActivity) this.activity;
                Object data = this.data;
                ((View) data).animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                Intent intent = new Intent(activity, ColorReactionGameActivity.class);
                intent.putExtra("difficulty", HomeDataUtils.getDifficultyLabel(((ColorReactionPage) activity.presenter).level));
                activity.startActivity(intent);
                break;
            }
            case 1: {
                NumberPuzzleGameActivity activity = (NumberPuzzleGameActivity) this.activity;
                Object target = this.data;
                // The selected cell is read into a local before selectedCell is cleared, so the
                // runnable posted for 300 ms later still gets both cells.
                NumberPuzzleGameActivity.Cell firstSelected = activity.selectedCell;
                NumberPuzzleGameActivity.hideCell(firstSelected);
                NumberPuzzleGameActivity.hideCell((NumberPuzzleGameActivity.Cell) target);
                activity.handler.postDelayed(new DialogActionRunnable(2, firstSelected, (NumberPuzzleGameActivity.Cell) target), 300);
                activity.selectedCell = null;
                Object timeline = activity.presenter;
                CountdownTimer timer = (CountdownTimer) timeline;
                // The 10 is added only while the timer runs. For example, elapsed 42 becomes 52,
                // and the view, if attached, receives 52 through onExportStart.
                if (timer.running) {
                    timer.elapsed += 10;
                    ExportProgressCallback view = (ExportProgressCallback) timer.view;
                    if (view != null) {
                        view.onExportStart(timer.elapsed);
                    }
                }
                break;
            }
            default: {
                ChatRoomActivity activity = (ChatRoomActivity) this.activity;
                // data must be a String; anything else throws ClassCastException, which the
                // JSONException handler does not catch.
                Object jsonStr = this.data;
                try {
                    // Expects a "result" array whose first object has "text". A missing "result"
                    // or an empty text shows a toast and sends nothing. An empty array or a
                    // missing "text" throws JSONException, which shows the same toast.
                    JSONObject json = new JSONObject((String) jsonStr);
                    if (!json.has("result")) {
                        ToastHelper.showToast("抱歉，未检测到语音消息");
                        break;
                    }
                    org.json.JSONArray resultArray = json.getJSONArray("result");
                    // Only the first result is read: {"result":[{"text":"hi"},{"text":"x"}]} sends
                    // "hi" and ignores the rest.
                    JSONObject resultObj = resultArray.getJSONObject(0);
                    String text = resultObj.getString("text");
                    if (text.isEmpty()) {
                        ToastHelper.showToast("抱歉，未检测到语音消息");
                        break;
                    }
                    // Only non-empty text reaches sendMessage, always with false as its second
                    // argument.
                    activity.sendMessage(text, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.showToast("抱歉，未检测到语音消息");
                }
                break;
            }
        }
    }
}

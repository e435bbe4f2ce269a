/*
 * Runs one of several deferred actions, chosen by an integer type, on a target object that each
 * case casts to the class it expects, so the type and target must match or the cast throws
 * ClassCastException. Type 0 fetches a random tag over the network and posts its content to the
 * text-to-picture activity's handler. Types 1 to 4 step a game screen or flip a postcard. Every
 * other type restarts a round on a number memory presenter.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;
import app.brain.callbacks2.IndexedActionRunnable;
import app.task.NumberMemoryPresenter;
import app.util.AiApiClient;

import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayedActionRunnable implements Runnable {

    public final int type;
    public final Object target;

    @Override
    public void run() {
        int type = this.type;
        final Object instance = target;
        switch (type) {
            case 0:
                Txt2picActivity activity = (Txt2picActivity) instance;
                try {
                    AiApiClient client = AiApiClient.getInstance();
                    // The current tagId is passed along; a null reply leaves tagId unchanged and
                    // sends no message.
                    String json = client.getRandomTag(-1, activity.tagId);
                    if (json != null) {
                        JSONObject object = new JSONObject(json);
                        // tagId is stored before the message goes out, so the next fetch passes
                        // the id of the tag just shown.
                        activity.tagId = object.getString("id");
                        Message message = activity.handler.obtainMessage();
                        message.what = 280;
                        message.obj = object.getString("content");
                        activity.handler.sendMessage(message);
                    }
                } catch (TaskException e) {
                    // The toast is posted through runOnUiThread because this case makes a network
                    // call and the toast touches the UI.
                    activity.runOnUiThread(() -> ToastHelper.showToast("当前无可用网络，请检查网络"));
                    e.printStackTrace();
                } catch (JSONException e) {
                    // A malformed reply is only logged; no message is sent and tagId may keep its
                    // old value.
                    e.printStackTrace();
                }
                break;
            case 1:
                DevilCalculationGameActivity activity1 = (DevilCalculationGameActivity) instance;
                // If the game stopped before this delayed step fired, nothing is changed and no
                // further step is scheduled.
                if (!activity1.playing) {
                    return;
                }
                DevilCalculationGameActivity.Equation eq = activity1.generateEquation();
                activity1.questionHistory.add(eq);
                // Pre-increment, so the number shown is answerPhase after adding one.
                int q = ++activity1.answerPhase;
                activity1.updateQuestionNumber(q);
                TextView qText = activity1.currentQuestionText;
                if (qText != null) {
                    qText.setText(eq.toExpression());
                    activity1.currentQuestionText.setVisibility(View.VISIBLE);
                    activity1.currentQuestionText.setAlpha(1f);
                }
                if (activity1.currentEqualsText != null) {
                    activity1.currentEqualsText.setVisibility(View.VISIBLE);
                    activity1.currentEqualsText.setAlpha(1f);
                }
                // One pending question is used up per question shown; the follow-up action index 0
                // is then scheduled on mainHandler 2000 ms later.
                --activity1.pendingQuestions;
                activity1.mainHandler.postDelayed(new IndexedActionRunnable(activity1, 0), 2000L);
                break;
            case 2:
                MarkTraceGameActivity activity2 = (MarkTraceGameActivity) instance;
                // correctResId takes the value currentSymbolResId has before pickNewTarget and
                // showChoices are called.
                activity2.correctResId = activity2.currentSymbolResId;
                activity2.pickNewTarget();
                activity2.showChoices();
                break;
            case 3:
                VisualMemoryGameActivity activity3 = (VisualMemoryGameActivity) instance;
                activity3.showCountdown();
                break;
            case 4:
                PostcardActivity activity4 = (PostcardActivity) instance;
                // Flip: the back is hidden. The front starts edge-on at -90
                // degrees and turns to 0 over 150 ms, then IndexedActionRunnable index 3 runs.
                activity4.backCard.setVisibility(View.GONE);
                activity4.backCard.setRotationY(0f);
                activity4.frontCard.setRotationY(-90f);
                activity4.frontCard.setVisibility(View.VISIBLE);
                activity4.frontCard.animate().rotationY(0f).setDuration(150L).withEndAction(new IndexedActionRunnable(activity4, 3)).start();
                break;
            default:
                NumberMemoryPresenter presenter = (NumberMemoryPresenter) instance;
                // Both flags are reset even when the presenter is stopped or paused, in which case
                // no round is started.
                presenter.correct = false;
                presenter.finished = false;
                if (!presenter.running || presenter.paused) {
                    return;
                }
                presenter.startRound();
                break;
        }
    }

    public DelayedActionRunnable(Object instance, int type1) {
        this.type = type1;
        this.target = instance;
    }
}

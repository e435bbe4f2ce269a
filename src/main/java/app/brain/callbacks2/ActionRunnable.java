/*
 * Runs one of six delayed actions chosen by mode, and each one casts target to the type that mode
 * expects, so a wrong pairing throws ClassCastException when the action runs. Mode 0 ends a
 * chimpanzee test once and stores a new best score. Mode 1 sizes the Dont Tap White rows from the
 * laid-out container. Mode 2 scores a hand-eye round and then either ends the run or speeds up the
 * next round. Mode 3 restores a precision aim view, mode 4 loads the next chat history page, and
 * any other mode shows the number-memory digits. ActivityTouchListener posts mode 2 100 ms after
 * the second tap.
 */
package app.brain.callbacks2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import app.mvp.GameView;
import app.brain.view.IndexProgressCallback;
import app.brain.view.TextEditCallback;
import app.brain.view.ZoomCallback;
import app.data.RetouchDao;
import app.task.NumberMemoryPresenter;
import app.task.SpeedUpdateTask;
import app.task.StatePresenter;
import app.task.TimerPage;

import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 to 4 falls through to the number-memory
     * branch.
     */
    public final int mode;
    public final Object target;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ChimpanzeeTestGameActivity chimpanzeeTestGameActivity = (ChimpanzeeTestGameActivity) this.target;
                // The playing flag is cleared before anything else, so a second posting of this
                // action for the same activity does nothing.
                if (chimpanzeeTestGameActivity.playing) {
                    chimpanzeeTestGameActivity.playing = false;
                    StatePresenter statePresenter = (StatePresenter) chimpanzeeTestGameActivity.presenter;
                    int score = chimpanzeeTestGameActivity.score;
                    statePresenter.flag = false;
                    SharedPreferences sharedPreferences = statePresenter.getContext().getSharedPreferences("ChimpanzeeTestPrefs", Context.MODE_PRIVATE);
                    // The stored best defaults to 0 and is replaced only by a strictly higher
                    // score, so a score of 0 or a tie is never written; apply() saves in the
                    // background.
                    if (score > sharedPreferences.getInt("best_score", 0)) {
                        sharedPreferences.edit().putInt("best_score", score).apply();
                    }
                    GameView gameView = statePresenter.view;
                    // The score is still saved when no view is attached; only the onIndexDone
                    // notification is skipped.
                    if (gameView != null) {
                        ((IndexProgressCallback) gameView).onIndexDone(score);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                DontTapWhiteGameActivity dontTapWhiteGameActivity = (DontTapWhiteGameActivity) this.target;
                // getHeight() reads 0 before the container is laid out, so this must run after
                // layout; a 1000 px container gives 200 px rows, and the countdown starts only
                // after rowHeight is set.
                dontTapWhiteGameActivity.containerHeight = dontTapWhiteGameActivity.gameContainer.getHeight();
                dontTapWhiteGameActivity.rowHeight = dontTapWhiteGameActivity.containerHeight / 5.0f;
                dontTapWhiteGameActivity.startCountdown();
                return;
            case 2:
                HandEyeCoordinationGameActivity handEyeCoordinationGameActivity = (HandEyeCoordinationGameActivity) this.target;
                if (handEyeCoordinationGameActivity.gameView != null) {
                    HandEyeCoordinationGameActivity.GameView dotsView = handEyeCoordinationGameActivity.gameView;
                    // Dot A's orbit point uses index 0 and dot B's uses dotIndexB; each distance
                    // is the straight-line distance from the view centre.
                    float[] pointA = dotsView.getOrbitPoint(dotsView.dotAngleA, 0);
                    float[] pointB = dotsView.getOrbitPoint(dotsView.dotAngleB, dotsView.dotIndexB);
                    float distanceA = (float) Math.sqrt(Math.pow(pointA[0] - dotsView.centerX, 2.0d) + Math.pow(pointA[1] - dotsView.centerY, 2.0d));
                    float distanceB = (float) Math.sqrt(Math.pow(pointB[0] - dotsView.centerX, 2.0d) + Math.pow(pointB[1] - dotsView.centerY, 2.0d));
                    // The band allows 24 px on each side of the scaled ring. With ringRadius 100
                    // and ringScale 1, innerLimit is 76 and outerLimit is 124, so a dot at
                    // distance 50 rates 2, one at 110 rates 1, and one at 130 rates 0.
                    float ringSize = dotsView.ringRadius * dotsView.ringScale;
                    float innerLimit = ringSize - 4.0f - 20.0f;
                    float outerLimit = ringSize + 4.0f + 20.0f;
                    // 2: inside the ring, 1: on the ring, 0: outside
                    int hitA = distanceA <= innerLimit ? 2 : (distanceA >= innerLimit && distanceA <= outerLimit) ? 1 : 0;
                    int hitB = distanceB <= innerLimit ? 2 : (distanceB >= innerLimit && distanceB <= outerLimit) ? 1 : 0;
                    // Points for each pair of ratings: both 2 gives 5, a 2 with a 1 gives 4, a 2
                    // with a 0 gives 3, both 1 gives 2, a 1 with a 0 gives 1, and both 0 gives 0.
                    // With the example above, ratings 2 and 1 earn 4.
                    int points = hitA == 0 && hitB == 0 ? 0 : (hitA != 2 || hitB != 2) ? (hitA == 2 && hitB == 1) || (hitA == 1 && hitB == 2) ? 4 : (hitA == 2 || hitB == 2) ? 3 : (hitA != 1 || hitB != 1) ? (hitA == 1 || hitB == 1) ? 1 : 0 : 2 : 5;
                    TimerPage timerPage = (TimerPage) handEyeCoordinationGameActivity.presenter;
                    // A round is scored only while the presenter is running; otherwise the dots'
                    // result is dropped.
                    if (timerPage.running) {
                        Handler handler = timerPage.handler;
                        // Zero points ends the run. running is cleared first, so later scoring
                        // attempts are ignored, and IndexedViewActionRunnable mode 4 is posted one
                        // second later.
                        if (points == 0) {
                            timerPage.running = false;
                            GameView view = timerPage.view;
                            if (view != null) {
                                ((ZoomCallback) view).onZoomEnd();
                            }
                            handler.postDelayed(new IndexedViewActionRunnable(timerPage, 4), 1000L);
                        } else {
                            timerPage.count += points;
                            timerPage.step++;
                            // points is 1 to 5 in this branch, so each value picks its own color
                            // and the -1 fallback is never reached.
                            int color = points == 1 ? Color.parseColor("#FF9800") : points == 2 ? Color.parseColor("#FFC107") : points == 3 ? Color.parseColor("#8BC34A") : points == 4 ? Color.parseColor("#4CAF50") : points == 5 ? Color.parseColor("#00E676") : -1;
                            GameView view = timerPage.view;
                            if (view != null) {
                                ((ZoomCallback) view).onZoomStart(timerPage.count);
                                ((ZoomCallback) timerPage.view).onZoomIndex(color);
                            }
                            // step was just incremented, and ViewCleanupRunnable starts it at 1.
                            // So the first scored round gives step 2, a speed factor of 1.1 and a
                            // second value of 0.95. The second value drops by 0.05 per step and
                            // stays at 0.2 from step 17 on, while the factor keeps growing.
                            float max = Math.max(0.2f, 1.0f - ((timerPage.step - 1) * 0.05f));
                            handler.postDelayed(new SpeedUpdateTask(timerPage, 1.0f + ((timerPage.step - 1) * 0.1f), max), 1000L);
                        }
                    }
                    return;
                }
                return;
            case 3:
                PrecisionAimGameActivity.AimView aimView = (PrecisionAimGameActivity.AimView) this.target;
                // Clears the active flag and restores full opacity; invalidate() then makes the
                // view redraw in that state.
                aimView.active = false;
                aimView.setAlpha(1.0f);
                aimView.invalidate();
                return;
            case 4:
                ChatRoomActivity chatRoomActivity = (ChatRoomActivity) this.target;
                // historyPage becomes the 1-based page number and totalCount (messages added since the
                // first load) shifts the offset. For example, with pageSize 20 and
                // totalCount 3, the second load reads from offset 23.
                chatRoomActivity.messages.clear();
                chatRoomActivity.historyPage++;
                RetouchDao retouchDao = RetouchDao.getInstance();
                int page = chatRoomActivity.historyPage - 1;
                int pageSize = chatRoomActivity.pageSize;
                // The query result becomes the messages list itself. Its size is added to
                // receivedCount, and it is reversed in place before the handler is told.
                ArrayList history = retouchDao.queryChatHistory(page * pageSize + chatRoomActivity.totalCount, pageSize);
                chatRoomActivity.messages = history;
                chatRoomActivity.receivedCount += history.size();
                Collections.reverse(chatRoomActivity.messages);
                // The message sent to messageHandler carries what 0 and arg1 2; obtainMessage
                // takes a Message already targeted at that handler.
                Message obtainMessage = chatRoomActivity.messageHandler.obtainMessage();
                obtainMessage.what = 0;
                obtainMessage.arg1 = 2;
                chatRoomActivity.messageHandler.sendMessage(obtainMessage);
                return;
            default:
                NumberMemoryPresenter numberMemoryPresenter = (NumberMemoryPresenter) this.target;
                // Digits are joined without separators, e.g. [3, 0, 7] shows as "307", and
                // TargetHideEndAction kind 3 follows 1.8 s later.
                if (numberMemoryPresenter.running && !numberMemoryPresenter.paused) {
                    StringBuilder sb = new StringBuilder();
                    // numbers is cast to ArrayList<Integer>, and each digit is appended by its int
                    // value.
                    for (Integer digit : (ArrayList<Integer>) numberMemoryPresenter.numbers) {
                        sb.append(digit.intValue());
                    }
                    GameView view = numberMemoryPresenter.view;
                    if (view != null) {
                        ((TextEditCallback) view).onTextSet(sb.toString());
                    }
                    // The hide action is posted whenever the digits were built, even when no view
                    // is attached to show them.
                    numberMemoryPresenter.handler.postDelayed(new TargetHideEndAction(numberMemoryPresenter, 3), 1800L);
                    return;
                }
                return;
        }
    }

    public ActionRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}

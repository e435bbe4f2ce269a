package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoMakeActivity;
import com.obvetro.retouch.activity.repair.video.AudioWaveformView;
import com.obvetro.retouch.activity.repair.video.PlayWaveformView;
import app.ai.state.AppState;
import app.util.DeviceUtils;
import app.util.ImageUtils2;
import app.brain.view.TextEditCallback;
import app.home2.ConfigLoadTask;
import app.task.NumberMemoryPresenter;
import app.mvp.GameView;
import dramevo.FragmentDownloadCallback;
import dramevo.InterestPictureFragment;

/**
 * Runs one follow-up step chosen by kind; target must be the type that kind expects.
 */
public final class NumberMemoryWrongTask implements Runnable {
    public final int kind;
    public final Object target;

    public NumberMemoryWrongTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // Devil calculation: the next stored question is asked for. After a confirmed
                // answer (awaitingAnswer 1) the index moves on; once every shown question has
                // been answered, a new batch is shown.
                DevilCalculationGameActivity activity = (DevilCalculationGameActivity) target;
                if (!activity.playing) {
                    return;
                }
                if (activity.awaitingAnswer != 0) {
                    activity.answerIndex++;
                }
                activity.answerBuffer.setLength(0);
                if (activity.answerIndex >= activity.questionHistory.size()) {
                    activity.nextQuestion();
                    return;
                }
                activity.awaitingAnswer = 1;
                if (activity.currentQuestionText != null) {
                    activity.currentQuestionText.setText("");
                }
                View answerArea = activity.findViewById(R.id.answer_area);
                if (answerArea != null) {
                    answerArea.setVisibility(View.VISIBLE);
                }
                if (activity.questionMarksContainer != null) {
                    activity.questionMarksContainer.setVisibility(View.VISIBLE);
                }
                if (activity.answerQuestionText != null) {
                    activity.answerQuestionText.setVisibility(View.GONE);
                }
                if (activity.answerFeedbackText != null) {
                    activity.answerFeedbackText.setVisibility(View.GONE);
                }
                if (activity.answerNumberText != null) {
                    activity.answerNumberText.setText((activity.answerIndex + 1) + "题");
                }
                activity.updateAnswerBox();
                break;
            }
            case 8: {
                // Number memory: a digit did not match. The cross is shown and a round of the same
                // length follows.
                NumberMemoryPresenter presenter = (NumberMemoryPresenter) target;
                presenter.finished = true;
                GameView view = presenter.view;
                if (view != null) {
                    ((TextEditCallback) view).onEditToggled(false);
                }
                presenter.handler.postDelayed(new DelayedActionRunnable(presenter, 5), 1000);
                break;
            }
            case 3: {
                if (target instanceof ChatRoomActivity) {
                    // Chat room press-to-talk: the button was held 500 ms, so recording starts and
                    // the speech engine listens until finishVoiceInput.
                    ChatRoomActivity activity = (ChatRoomActivity) target;
                    activity.isRecording = true;
                    activity.speechEngine.sendDirective(1000, ""); // DIRECTIVE_START_ENGINE
                    break;
                }
                // Voice edit popup: the play waveform's message loop runs on this thread until
                // its looper is quit.
                PlayWaveformView view = (PlayWaveformView) target;
                Looper.prepare();
                view.handler = view.new WaveHandler(Looper.myLooper());
                Looper.loop();
                break;
            }
            case 4: {
                // Family photo: the focused prompt is scrolled up to sit 96 dp above the bottom.
                FamilyPhotoMakeActivity activity = (FamilyPhotoMakeActivity) target;
                Rect rect = new Rect();
                activity.promptEdit.getDrawingRect(rect);
                activity.contentScroll.offsetDescendantRectToMyCoords(activity.promptEdit, rect);
                int bottom = rect.bottom - activity.contentScroll.getHeight();
                activity.contentScroll.smoothScrollTo(0, Math.max(0, bottom + DeviceUtils.dpToPx(96.0f)));
                break;
            }
            case 5: {
                // Fun-test swipe page: the downloaded picture is shown as a cached one is.
                FragmentDownloadCallback callback = (FragmentDownloadCallback) target;
                InterestPictureFragment fragment = callback.fragment;
                Bitmap bitmap = ImageUtils2.loadBitmapFitSize(fragment.screenWidth, fragment.imageHeight, callback.savePath);
                fragment.repairImage.setImageBitmap(bitmap);
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fragment.repairImage.getLayoutParams();
                    layoutParams.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
                    fragment.repairImage.setLayoutParams(layoutParams);
                }
                break;
            }
            case 6: {
                // Voice recording: the waveform's message loop runs on this thread;
                // BlessingVideoTranscribeActivity quits it when the screen closes.
                AudioWaveformView view = (AudioWaveformView) target;
                Looper.prepare();
                view.handler = view.new WaveHandler(Looper.myLooper());
                Looper.loop();
                break;
            }
            case 7: {
                // Home hot list: the sections ConfigLoadTask fetched are shown.
                ConfigLoadTask task = (ConfigLoadTask) target;
                task.owner.showHotList(AppState.sectionList);
                break;
            }
            default:
                break;
        }
    }
}

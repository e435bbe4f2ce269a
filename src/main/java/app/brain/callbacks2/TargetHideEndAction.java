package app.brain.callbacks2;

import android.os.Looper;

import app.mvp.GameView;

import app.brain.view.TextEditCallback;
import app.task.NumberMemoryPresenter;

import com.obvetro.retouch.activity.repair.DelayedActionRunnable;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;
import com.obvetro.retouch.activity.repair.chat.WaveformView;

/**
 * Runs one of several steps chosen by kind; target must be the type that kind expects.
 */
public final class TargetHideEndAction implements Runnable {
    public final int kind;
    public final Object target;

    public TargetHideEndAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Mark trace: the old symbol has faded out, so the new target fades in.
                MarkTraceGameActivity activity = (MarkTraceGameActivity) target;
                activity.targetSymbol.setImageResource(activity.currentSymbolResId);
                activity.targetSymbol.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                break;
            }
            case 1: {
                // Chat voice input: the waveform's message loop runs on this thread;
                // ChatRoomActivity quits it when the screen closes.
                WaveformView view = (WaveformView) target;
                Looper.prepare();
                view.waveHandler = view.new WaveHandler(Looper.myLooper());
                Looper.loop();
                break;
            }
            case 2: {
                // Number memory: every digit matched. The score becomes the length just recalled,
                // the next round gets one digit more, and it starts after the tick is shown.
                NumberMemoryPresenter presenter = (NumberMemoryPresenter) target;
                presenter.correct = true;
                presenter.level = presenter.count;
                presenter.count++;
                GameView view = presenter.view;
                if (view != null) {
                    ((TextEditCallback) view).onStepStart(presenter.level);
                    ((TextEditCallback) view).onEditToggled(true);
                }
                presenter.handler.postDelayed(new DelayedActionRunnable(presenter, 5), 1000);
                break;
            }
            case 3: {
                // Number memory: the digits have been shown long enough; they are hidden and the
                // keypad takes the answer.
                NumberMemoryPresenter presenter = (NumberMemoryPresenter) target;
                if (!presenter.running || presenter.paused) {
                    return;
                }
                presenter.checked = true;
                presenter.input.setLength(0);
                GameView view = presenter.view;
                if (view != null) {
                    ((TextEditCallback) view).onEditFinished();
                }
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Runs one of three actions on a target with one argument, chosen by type. The actions are
 * removing a text view from its parent, taking a loaded template into the template activity, or a
 * static Promise call with a callback and the argument.
 */
package app.brain.callbacks2;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ai.state.ToastHelper;
import app.mvp.BasePresenter;
import app.task.EmptyPage;
import app.task.RangeLoader;

import com.obvetro.retouch.activity.repair.update.UpdatePictureTemplateActivity;
import com.obvetro.retouch.model.ModeInfo;
import com.ttnet.org.chromium.base.Callback;
import com.ttnet.org.chromium.base.Promise;

public final class MultiActionRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public MultiActionRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((ViewGroup) this.target).removeView((TextView) this.argument);
                return;
            case 1:
                UpdatePictureTemplateActivity activity = (UpdatePictureTemplateActivity) this.target;
                ModeInfo modeInfo = (ModeInfo) this.argument;
                // A null template means loading failed. The loading dialog is closed, a toast is
                // shown and the activity finishes without loading anything further.
                if (modeInfo == null) {
                    activity.loadingHelper.dismissDialog();
                    ToastHelper.showToast("模板加载失败~");
                    activity.finish();
                    return;
                }
                activity.modeInfo = modeInfo;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Half the screen width is passed as both sizes to the loader, so a 1080 px wide
                // screen gives 540 by 540.
                int i = displayMetrics.widthPixels / 2;
                EmptyPage presenter = (EmptyPage) activity.presenter;
                BasePresenter.runAsync(new RangeLoader(presenter, i, i));
                return;
            default:
                Promise.b((Callback) this.target, this.argument);
                return;
        }
    }
}

/*
 * Refreshes the current user for AllPicEditPanel. The inner runnable fetches user info, stores it
 * in AppState and calls onDiamondsChanged on the view; run() only hands that runnable to
 * BasePresenter.runAsync.
 */
package app.task;

import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.mvp.BasePresenter;
import app.mvp.GameView;
import app.user.UserHelper;
import app.util.RemoteApi;
import app.brain.view.AiModelCallback;

public final class RefreshUserTask implements Runnable {

    public final AllPicEditPanel presenter;

    public RefreshUserTask(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        Runnable action = new Runnable() {
            @Override
            public final void run() {
                try {
                    // 获取最新的用户信息
                    User user = RemoteApi.getInstance().getUserInfo(UserHelper.getCurrentUser().getId());
                    // AppState is updated before the view is told, so onDiamondsChanged can read
                    // the new user. If the view is null, the stored update still happens.
                    AppState.getInstance().user = user;
                    GameView currentView = presenter.view;
                    if (currentView != null) {
                        // 刷新 UI
                        AiModelCallback callback = (AiModelCallback)currentView;
                        callback.onDiamondsChanged();
                    }
                } catch (Exception e) {
                    // Any failure is only logged, and both AppState and the view are left
                    // unchanged.
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }
            }
        };
        BasePresenter.runAsync(action);
    }
}

package app.home2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ai.state.TaskExecutor;

/**
 * Pull to refresh reloads the user. RefreshTask reaches the fragment through owner.owner.
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final UserFragment owner;

    public SwipeRefreshListener(UserFragment fragment) {
        this.owner = fragment;
    }

    /**
     * 下拉刷新：重新拉取用户信息
     */
    @Override
    public void onRefresh() {
        TaskExecutor.getInstance().submit(new RefreshTask(this));
    }
}

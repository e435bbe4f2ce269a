package app.home2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Only holds the fragment. RefreshTask reaches it through owner.owner.
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final UserFragment owner;

    public SwipeRefreshListener(UserFragment fragment) {
        this.owner = fragment;
    }
}

package app.mvp;

import android.app.Activity;

/**
 * The screen side of a presenter: the activities (and fragments) a BasePresenter reports to. The
 * presenter casts it to the callback interfaces the screen implements.
 */
public interface GameView {
    default Activity getActivity() {
        return (Activity) this;
    }
}

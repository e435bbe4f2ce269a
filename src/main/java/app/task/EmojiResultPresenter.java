/*
 * Presenter without behavior; the constructor discards r and onViewReady is empty.
 */
package app.task;

import app.mvp.BasePresenter;

public final class EmojiResultPresenter  extends BasePresenter {
    public EmojiResultPresenter(int r){
    }
    @Override
    public final void onViewReady() {

    }
}

package app.task;

import app.mvp.BasePresenter;

/**
 * Empty presenter. TorvaRaLabelLoader reads its view.
 */
public final class TorvaRaPage2 extends BasePresenter {

    @Override
    public final void load() {
    }
}

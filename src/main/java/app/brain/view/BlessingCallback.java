/*
 * Blessing callbacks: one delivers the loaded blessing list, the other a selected string together
 * with a list.
 */
package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.model.BlessingListBean;

import java.util.List;

public interface BlessingCallback extends GameView {

    void onBlessingsLoaded(final List<BlessingListBean> blessings);

    void onBlessingSelected(final String data, final List blessings);
}

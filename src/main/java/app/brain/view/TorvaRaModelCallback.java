/*
 * View callback that receives the loaded models as a typed list of TorvaRaModelBean.
 */
package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaModelBean;

import java.util.List;

public interface TorvaRaModelCallback extends GameView {

    void onModelsLoaded(final List<TorvaRaModelBean> models);
}

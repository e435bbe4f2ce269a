/*
 * Single callback for a chosen video style, passing the style list, the chosen position, a path, a
 * JSON string and a template id.
 */
package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaVideoStyleBean;

import java.util.List;

public interface TorvaRaVideoCallback extends GameView {

    void onVideoStyleSelected(final List<TorvaRaVideoStyleBean> styles, final int position,
                              final String path, final String json, final int templateId);
}

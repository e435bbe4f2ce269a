/*
 * Label callbacks: a typed TorvaRaLabelBean list on load, a selected position, updated labels as
 * strings, and untyped label items.
 */
package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaLabelBean;

import java.util.ArrayList;
import java.util.List;

public interface TorvaRaLabelCallback extends GameView {

    void onLabelsLoaded(final List<TorvaRaLabelBean> labels);

    void onLabelSelected(final int position);

    void onLabelsUpdated(final List<String> labels);

    void onLabelItemsLoaded(final ArrayList items);
}

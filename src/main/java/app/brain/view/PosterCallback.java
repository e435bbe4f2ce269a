/*
 * Poster callbacks: one receives a string, the other a PosterRandomBean.
 */
package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.activity.repair.poster.PosterRandomBean;

public interface PosterCallback extends GameView {

    void onPosterText(final String value);

    void onPosterRandomized(final PosterRandomBean bean);
}

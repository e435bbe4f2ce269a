/*
 * Presenter with no behavior: the mode argument is ignored and entering does nothing.
 */
package app.task;

import app.mvp.BasePresenter;

public final class ModePage extends BasePresenter {
  public ModePage(int mode) {}

  @Override
  public void onEnter() {
  }
}

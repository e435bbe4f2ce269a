/*
 * When run, has the owner's adapter layout manager smooth-scroll between index 0 and the stored
 * position within the owner's adapter recycler view.
 */
package app.update;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.update.TitleClickListener;

/**
 * 让标题列表滚动到指定位置
 */
public final class ScrollToPositionRunnable implements Runnable {

    public final int position;
    public final TitleClickListener owner;

  public ScrollToPositionRunnable(TitleClickListener owner, int position) {
    this.owner = owner;
      this.position = position;
  }

  @Override
  public final void run() {
      // A new RecyclerView.State is built on every run instead of one supplied by the list.
      owner.adapter.layoutManager.smoothScrollBetween(owner.adapter.recyclerView, new RecyclerView.State(), 0, this.position);
  }
}

/*
 * Handles taps on the two selectable containers in each row of the motion list and keeps a single
 * selection across the list. It walks up from the tapped view to its row parent and finds that
 * row's view holder. It then marks the tapped container selected and scales its corner and
 * selector from 0.9 to 1.0 over 80 ms. The adapter's selectedPosition then records row and slot,
 * and the previous selection, if its holder is found, shrinks back and is deselected.
 */
package app.activity.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.util.AppUtils;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MotionActivity;

/**
 * 视频编辑界面选项卡点击事件监听器.
 */
public class MotionItemClickListener implements View.OnClickListener
{
    public final MotionActivity.MotionAdapter adapter;

    public MotionItemClickListener(MotionActivity.MotionAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // Read before it is overwritten, so the old selection can still be reset after the new one
        // is stored.
        int oldSelectedPosition = adapter.selectedPosition;

        // 查找父布局.
        View ll_parent = null;
        try
        {
            ll_parent = v;
            // Climbs the parent chain until it reaches the view with id ll_parent. If there is no
            // such ancestor, the walk ends in null or in a cast failure that the catch turns into
            // null, and the click is ignored.
            while (ll_parent != null && ll_parent.getId() != R.id.ll_parent)
            {
                ll_parent = (View) ll_parent.getParent();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtils.logError("异常：findParent[]id:2131231029e=" + e);
            ll_parent = null;
        }

        if (ll_parent != null)
        {
            int gifItemIndex = MotionActivity.getRecyclerView(adapter.activity).f(ll_parent);
            // Only a non-negative index goes on; a negative one ends the click with nothing
            // changed.
            if (gifItemIndex >= 0)
            {
                MotionActivity.MotionAdapter.MotionViewHolder viewHolder = (MotionActivity.MotionAdapter.MotionViewHolder) MotionActivity.getRecyclerView(adapter.activity).b(gifItemIndex);
                if (viewHolder != null)
                {
                    // Each row holds two containers, and any view other than the first container
                    // is treated as the second.
                    RelativeLayout parent = v == MotionActivity.MotionAdapter.MotionViewHolder.getContainer1(viewHolder) ? MotionActivity.MotionAdapter.MotionViewHolder.getContainer1(viewHolder) : MotionActivity.MotionAdapter.MotionViewHolder.getContainer2(viewHolder);
                    RelativeLayout roundCorner = v == MotionActivity.MotionAdapter.MotionViewHolder.getContainer1(viewHolder) ? MotionActivity.MotionAdapter.MotionViewHolder.getRoundCorner1(viewHolder) : MotionActivity.MotionAdapter.MotionViewHolder.getRoundCorner2(viewHolder);
                    View selector = v == MotionActivity.MotionAdapter.MotionViewHolder.getContainer1(viewHolder) ? MotionActivity.MotionAdapter.MotionViewHolder.getSelector1(viewHolder) : MotionActivity.MotionAdapter.MotionViewHolder.getSelector2(viewHolder);

                    parent.setSelected(true);
                    ValueAnimator valueAnimator;

                    valueAnimator = ValueAnimator.ofFloat(0.9f, 1.0f);

                    valueAnimator.addUpdateListener(new MotionScaleAnimatorListener(this, roundCorner, selector));
                    valueAnimator.setDuration(80);
                    valueAnimator.start();

                    // Two slots per row: row * 2 plus 0 for the first container or 1 for the
                    // second, so the second container of row 3 gives 7.
                    this.adapter.selectedPosition = gifItemIndex * 2 + (v == MotionActivity.MotionAdapter.MotionViewHolder.getContainer1(viewHolder) ? 0 : 1);

                    // Decoding reverses the encoding: 7 / 2 gives row 3, and 7 % 2 = 1 selects the
                    // second container below.
                    int selectedItem = oldSelectedPosition / 2;
                    // Tapping the slot that is already selected skips the reset, so it stays
                    // selected and only replays the animation.
                    if (oldSelectedPosition != adapter.selectedPosition)
                    {
                        MotionActivity.MotionAdapter.MotionViewHolder oldSelectedViewHolder = (MotionActivity.MotionAdapter.MotionViewHolder) MotionActivity.getRecyclerView(adapter.activity).b(selectedItem);
                        if (oldSelectedViewHolder != null)
                        {
                            RelativeLayout oldSelectedParent = oldSelectedPosition % 2 == 0 ? MotionActivity.MotionAdapter.MotionViewHolder.getContainer1(oldSelectedViewHolder) : MotionActivity.MotionAdapter.MotionViewHolder.getContainer2(oldSelectedViewHolder);

                            View oldSelector = oldSelectedPosition % 2 == 0 ? MotionActivity.MotionAdapter.MotionViewHolder.getSelector1(oldSelectedViewHolder) : MotionActivity.MotionAdapter.MotionViewHolder.getSelector2(oldSelectedViewHolder);
                            RelativeLayout oldRoundCorner = oldSelectedPosition % 2 == 0 ? MotionActivity.MotionAdapter.MotionViewHolder.getRoundCorner1(oldSelectedViewHolder) : MotionActivity.MotionAdapter.MotionViewHolder.getRoundCorner2(oldSelectedViewHolder);

                            // 0.9 matches the animator's start value, so the old item returns to
                            // the same size the newly tapped one grows from.
                            oldRoundCorner.setScaleX(0.9f);
                            oldRoundCorner.setScaleY(0.9f);
                            oldSelector.setScaleX(0.9f);
                            oldSelector.setScaleY(0.9f);
                            oldSelectedParent.setSelected(false);
                        }
                    }
                }
            }
        }
    }
}

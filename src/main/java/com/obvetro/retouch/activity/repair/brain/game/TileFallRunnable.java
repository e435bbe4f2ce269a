/*
 * Runs one frame of the falling-tile game. Each run moves every row down by a step scaled by the
 * presenter's speed, charges a point for any row that reaches the lower zone unhandled, and drops
 * rows that have left the container. It then inserts a new row above the top once the first row
 * has moved into view. The runnable reposts itself on the activity's handler every 16 ms and stops
 * once the presenter's running flag is false. It shares the activity's rows list, in which index 0
 * holds the most recently inserted, topmost row.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.brain.actions.BrainTaskRunnable;

import app.brain.view.RangeCallback;

import app.mvp.GameView;

import app.task.TimerTask2;

import java.util.ArrayList;

public final class TileFallRunnable implements Runnable {
    public final DontTapWhiteGameActivity activity;

    @Override
    public final void run() {
        if (!((TimerTask2) activity.presenter).running) return;
        // The pixel step per frame is the presenter's scale times 0.016, which matches the 16 ms
        // repost delay below. For example, a scale of 500 moves each row 8 px per run.
        float step = ((TimerTask2) activity.presenter).scale * 0.016F;
        ArrayList<DontTapWhiteGameActivity.GameRow> list = activity.rows;
        // The loop walks a copy because rows that fall out are removed from the live list inside
        // the loop. Removing from the list being iterated would throw
        // ConcurrentModificationException.
        for (DontTapWhiteGameActivity.GameRow row : new ArrayList<>(list)) {
            row.top += step;
            row.rowLayout.setY(row.top);
            // A row reaching 90% of the height without being handled costs a point
            if (!row.tapped && row.top + activity.rowHeight >= activity.containerHeight * 0.9f) {
                // Setting tapped here stops the penalty and the mark from repeating on later
                // frames while the row keeps falling.
                row.tapped = true;
                TimerTask2 presenter = (TimerTask2) activity.presenter;
                if (presenter.running) {
                    // The score is clamped at zero, so a count of 0 stays 0 instead of going
                    // negative.
                    presenter.count = Math.max(0, presenter.count - 1);
                    GameView view = presenter.view;
                    if (view != null) {
                        ((RangeCallback) view).onRangeStart(presenter.count);
                    }
                }
                // The mark goes on the parent of gameRoot, centred over the whole
                // game area.
                ViewGroup parent = (ViewGroup) activity.gameRoot.getParent();
                TextView xMark = new TextView(activity);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                xMark.setLayoutParams(lp);
                xMark.setText("✗");
                xMark.setTextSize(60.0F);
                xMark.setTextColor(Color.parseColor("#FF3B30"));
                xMark.setTypeface(null, Typeface.BOLD);
                parent.addView(xMark);
                xMark.setAlpha(0.0F);
                // The mark fades in over 150 ms, and the end action then receives both the mark
                // and its parent.
                xMark.animate().alpha(1.0F).setDuration(150L).withEndAction(new BrainTaskRunnable(xMark, parent, 3)).start();
            }
            // A row is removed only after its top edge passes the container's bottom, so it
            // scrolls fully out of view first.
            if (row.top > activity.containerHeight) {
                activity.gameContainer.removeView(row.rowLayout);
                list.remove(row);
            }
        }
        // Once the topmost row has moved below zero, a new row is inserted at index 0, starting
        // one row height above the edge. If the list is empty, no row is added.
        if (!list.isEmpty() && list.get(0).top > 0.0F) {
            list.add(0, activity.new GameRow(-activity.rowHeight));
        }
        activity.handler.postDelayed(this, 16L);
    }

    public TileFallRunnable(DontTapWhiteGameActivity activity) {
        this.activity = activity;
    }
}

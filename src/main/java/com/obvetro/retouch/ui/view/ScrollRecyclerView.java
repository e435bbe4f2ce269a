/*
 * Reports the end of each touch gesture: on ACTION_UP it calls actionUpCallback with an empty
 * string before RecyclerView's own handling, which still runs for every event.
 */
package com.obvetro.retouch.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.StringCallback;

public class ScrollRecyclerView extends RecyclerView {

    public StringCallback<String> actionUpCallback;

    public ScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // The callback must be set before the first ACTION_UP, since it is called without a null
        // check.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            actionUpCallback.onResult("");
        }
        return super.onTouchEvent(e);
    }

    public void setActionUpCallback(StringCallback<String> actionUpCallback) {
        this.actionUpCallback = actionUpCallback;
    }
}

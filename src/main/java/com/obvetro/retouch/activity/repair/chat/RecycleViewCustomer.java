/*
 * A RecyclerView whose bottom fading edge never shows. A boolean switches its fading edge length
 * between zero and a tenth of its height. That tenth is recomputed on each size change, so a
 * height of 800 px gives 80 px.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewCustomer extends RecyclerView {
    public int fadingEdgeSize;

    @Override // android.view.View
    public float getBottomFadingEdgeStrength() {
        // Zero strength means the bottom edge never fades, whatever length is set.
        return 0.0f;
    }

    public RecycleViewCustomer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: 800 gives 80, and any height under 10 gives 0.
        this.fadingEdgeSize = h / 10;
    }

    /**
     * Only the bottom strength is replaced; top, left and right defer to RecyclerView.
     */
    @Override // android.view.View
    public float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength();
    }

    @Override // android.view.View
    public float getLeftFadingEdgeStrength() {
        return super.getLeftFadingEdgeStrength();
    }

    @Override // android.view.View
    public float getRightFadingEdgeStrength() {
        return super.getRightFadingEdgeStrength();
    }

    /**
     * Overloads the int version by argument type: true sets the length to 0, and false sets the
     * stored tenth of the height. Before the first size change fadingEdgeSize is 0, so both
     * choices give 0.
     */
    public void setFadingEdgeLength(boolean enable) {
        if (enable) {
            setFadingEdgeLength(0);
        } else {
            setFadingEdgeLength(this.fadingEdgeSize);
        }
    }
}

package com.obvetro.retouch.activity.repair;

import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;

/**
 * Runs one step posted to a view once it is laid out; target must be the type that kind expects.
 */
public final class ActionHost implements Runnable {
    public final int kind;
    public final Object target;

    public ActionHost(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Cut-out board: measured once laid out, before a background shrinks it; the
                // background fitting and gradient pictures use this first size.
                RepairMattingActivity matting = (RepairMattingActivity) target;
                matting.viewWidth = matting.stickerView.getWidth();
                matting.viewHeight = matting.stickerView.getHeight();
                break;
            }
            case 2:
                // Precision aim: the game area has its size now, so the countdown can start.
                ((PrecisionAimGameActivity) target).startCountdown();
                break;
            default:
                break;
        }
    }
}

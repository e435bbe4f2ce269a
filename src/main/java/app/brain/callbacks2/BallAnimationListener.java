/*
 * Advances the two orbiting dots of the hand-eye game on every animator frame and redraws the
 * view. dotAVisible and dotBVisible act as direction flags: true moves the angle up by the dot's
 * speed, and false moves it down. Dot A moves only while running is true and dot B only while
 * paused is true, which is how ActivityTouchListener stops each dot.
 */
package app.brain.callbacks2;

import android.animation.ValueAnimator;

import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;

public final class BallAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final HandEyeCoordinationGameActivity.GameView game;

    public BallAnimationListener(HandEyeCoordinationGameActivity.GameView gameView) {
        this.game = gameView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        HandEyeCoordinationGameActivity.GameView gameView = this.game;
        // each moving dot swings back and forth between -armLength and armLength
        if (gameView.running) {
            if (gameView.dotAVisible) {
                float angle = gameView.dotAngleA + gameView.dotSpeedA;
                gameView.dotAngleA = angle;
                // Crossing a limit clamps the angle to it and flips the direction. With armLength
                // 60 and speed 7, angle 56 becomes 63, is clamped to 60, and the next frame gives
                // 53.
                if (angle >= gameView.armLength) {
                    gameView.dotAngleA = gameView.armLength;
                    gameView.dotAVisible = false;
                }
            } else {
                float angle = gameView.dotAngleA - gameView.dotSpeedA;
                gameView.dotAngleA = angle;
                if (angle <= (-gameView.armLength)) {
                    gameView.dotAngleA = -gameView.armLength;
                    gameView.dotAVisible = true;
                }
            }
        }
        HandEyeCoordinationGameActivity.GameView view = this.game;
        if (view.paused) {
            if (view.dotBVisible) {
                float angle = view.dotAngleB + view.dotSpeedB;
                view.dotAngleB = angle;
                if (angle >= view.armLength) {
                    view.dotAngleB = view.armLength;
                    view.dotBVisible = false;
                }
            } else {
                float angle = view.dotAngleB - view.dotSpeedB;
                view.dotAngleB = angle;
                if (angle <= (-view.armLength)) {
                    view.dotAngleB = -view.armLength;
                    view.dotBVisible = true;
                }
            }
        }
        // Redraws on every frame, even when neither dot moved.
        this.game.invalidate();
    }
}

/*
 * Supplies a shared TypeEvaluator that takes a fraction and two packed ARGB Integer colors and
 * returns one packed ARGB Integer, converting RGB through gamma 2.2 around the blend calls.
 */
package motion;

import android.animation.TypeEvaluator;

import androidx.annotation.NonNull;

public final class ColorEvaluator implements TypeEvaluator {
    public final static ColorEvaluator INSTANCE;

    static {
        INSTANCE = new ColorEvaluator();
    }

    // Interpolates the RGB channels in linear space (gamma 2.2), alpha directly.
    @NonNull
    @Override
    public final Object evaluate(float fraction, Object yellowPressed, Object yellowNormal) {
        int alpha, red, green, blue, l;
        // Alpha is the top byte, taken by shifting 24 and masking 0xFF. The first color fills the
        // start values and the second fills the end values.
        alpha = (l = (Integer) yellowPressed) >> 24 & 0xFF;
        float startA, startR, startG, startB, endA, endR, endG, endB;
        startA = alpha / 255.0F;
        // Each channel is scaled to 0..1 and raised to 2.2; for example, 128 gives 128/255 ≈
        // 0.502, and 0.502^2.2 ≈ 0.219.
        startR = (float) Math.pow((l >> 16 & 0xFF) / 255.0F, 2.2D);
        startG = (float) Math.pow((l >> 8 & 0xFF) / 255.0F, 2.2D);
        startB = (float) Math.pow((l & 0xFF) / 255.0F, 2.2D);
        endA = (l = (Integer) yellowNormal) >> 24 & 0xFF;
        endR = (float) Math.pow((l >> 16 & 0xFF) / 255.0F, 2.2D);
        endG = (float) Math.pow((l >> 8 & 0xFF) / 255.0F, 2.2D);
        endB = (float) Math.pow((l & 0xFF) / 255.0F, 2.2D);
        // endA is still on the 0..255 scale here, so it is divided by 255 to match startA.
        endA = android.support.v4.media.FileAndLevelHelpers.blend(endA / 255.0F, startA, fraction, startA);
        endR = android.support.v4.media.FileAndLevelHelpers.blend(endR, startR, fraction, startR);
        endG = android.support.v4.media.FileAndLevelHelpers.blend(endG, startG, fraction, startG);
        endB = android.support.v4.media.FileAndLevelHelpers.blend(endB, startB, fraction, startB);
        // 0.4545… is 1/2.2, which undoes the earlier power: 0.219^(1/2.2) ≈ 0.502, and times 255
        // that rounds back to 128.
        startR = (float) Math.pow(endR, 0.45454545454545453D) * 255.0F;
        startG = (float) Math.pow(endG, 0.45454545454545453D) * 255.0F;
        startB = (float) Math.pow(endB, 0.45454545454545453D) * 255.0F;
        alpha = Math.round(endA * 255.0F) << 24;
        red = Math.round(startR) << 16;
        green = Math.round(startG) << 8;
        blue = Math.round(startB);
        return alpha | red | green | blue;
    }
}

/*
 * Crop shape choices: fit to the image, fixed ratios, free, custom, and two circular options.
 */
package app.model;

public enum AspectRatio {
    FIT_IMAGE,
    RATIO_4_3,
    RATIO_3_4,
    SQUARE,
    RATIO_16_9,
    RATIO_9_16,
    FREE,
    CUSTOM,
    CIRCLE,
    CIRCLE_SQUARE
}

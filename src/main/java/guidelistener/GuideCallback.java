package guidelistener;

/**
 * The screen a guide is shown on.
 */
public interface GuideCallback {
}

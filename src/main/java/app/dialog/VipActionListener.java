package app.dialog;

/**
 * Owner of the non-VIP save popup's actions (save with watermark, buy VIP); the popup reads the
 * screen and the saved file from it.
 */
public interface VipActionListener {
}

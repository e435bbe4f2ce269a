package guide;

/**
 * Shows a guide once the screen's views are laid out.
 */
public class GuideShowTask implements Runnable {
    public final GuideHelper helper;
    public final int shownCount;

    public GuideShowTask(GuideHelper helper, int shownCount) {
        this.helper = helper;
        this.shownCount = shownCount;
    }

    @Override
    public void run() {
        helper.show(shownCount);
    }
}

/*
 * Holds the VideoTemplatePage it was built with as the MotionAdapter host and declares no methods
 * of its own.
 */
package app.task;

import app.editor.tabs.MotionAdapter;

public final class HairCallbackC implements MotionAdapter.MotionAdapterHost{
    public final VideoTemplatePage presenter;

    public HairCallbackC(VideoTemplatePage presenter) {
        this.presenter = presenter;
    }
}

/*
 * Fetches one page of pictures through AiApiClient and routes it to the EmptyPageTwo view, using
 * onListCallbackC for the first page and onListCallbackD for later ones.
 */
package app.task;

import java.util.ArrayList;

import app.mvp.GameView;
import app.util.AiApiClient;
import app.ai.state.TaskException;
import app.brain.view.ListCallbackC;

public final class ImageListLoader implements Runnable {

    /**
     * pageIndex is the first argument to getPictureList; the other two arguments are fixed.
     */
    public final int pageIndex;

    public final boolean isFirstPage;

    public final EmptyPageTwo presenter;

    public ImageListLoader(EmptyPageTwo presenter, int pageIndex, boolean isFirstPage) {
        this.presenter = presenter;
        this.pageIndex = pageIndex;
        this.isFirstPage = isFirstPage;
    }

    @Override
    public void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ArrayList dataList = client.getPictureList(pageIndex, 0, "图片");
            // The view is read once into a local, so the null check and the call use the same
            // reference even if the page detaches in between.
            GameView v = presenter.view;
            if (v != null) {
                if (isFirstPage) {
                    ((ListCallbackC)v).onListCallbackC(dataList);
                } else {
                    ((ListCallbackC)v).onListCallbackD(dataList);
                }
            }
        } catch (TaskException e) {
            GameView v = presenter.view;
            if (v != null) {
                if (isFirstPage) {
                    ((ListCallbackC)v).onListCallbackC(new ArrayList<>());
                } else {
                    ((ListCallbackC)v).onListCallbackD(new ArrayList<>());
                }
            }
        }
    }
}

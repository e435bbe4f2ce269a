/*
 * Runnable that fetches the style list through AiApiClient and gives it to the EmptyPageFour view
 * as a FourListCallback; after a TaskException the view gets an empty list, and a detached view
 * gets nothing.
 */
package app.task;

import java.util.ArrayList;

import app.util.AiApiClient;
import app.ai.state.TaskException;
import app.brain.view.FourListCallback;

public final class StyleLoader implements Runnable {

    public final EmptyPageFour page;

    public StyleLoader(EmptyPageFour page) {
        this.page = page;
    }

    @Override
    public void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            ArrayList dataList = client.getStyleList();
            if (page.view != null) {
                ((FourListCallback)page.view).onListUpdated(dataList);
            }
        } catch (TaskException e) {
            if (page.view != null) {
                ((FourListCallback)page.view).onListUpdated(new ArrayList<>());
            }
        }
    }
}

/*
 * Fetches grouped clothes through AiApiClient, flattens the items of every group into one list and
 * gives it to the AllPicEditPanel view as an AiModelCallback; a TaskException yields an empty
 * list.
 */
package app.task;

import com.obvetro.retouch.activity.repair.idphoto.ClothesBean;

import java.util.ArrayList;
import java.util.List;

import app.util.AiApiClient;
import app.ai.state.TaskException;
import app.brain.view.AiModelCallback;

public final class ClothesLoader implements Runnable {

    public final AllPicEditPanel presenter;

    public ClothesLoader(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            AiApiClient client = AiApiClient.getInstance();
            List<ClothesBean> clothesList = client.getClothesList();
            ArrayList flatList = new ArrayList<>();
            // Items keep group order, so groups of 3 and 2 items give a 5-item list. getItem must
            // not return null, since addAll throws on null.
            for (ClothesBean group : clothesList) {
                flatList.addAll(group.getItem());
            }
            if (presenter.view != null) {
                ((AiModelCallback)presenter.view).onClothesLoaded(flatList);
            }
        } catch (TaskException e) {
            if (presenter.view != null) {
                ((AiModelCallback)presenter.view).onClothesLoaded(new ArrayList<>());
            }
        }
    }
}
